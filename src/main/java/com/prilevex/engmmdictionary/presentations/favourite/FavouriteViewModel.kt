/*
 * Reads the favourite words from the holder's repository DAO and deletes one or all of them in
 * coroutines bound to this view model's lifetime.
 */
package com.prilevex.engmmdictionary.presentations.favourite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite
import dagger.hilt.android.lifecycle.HiltViewModel
import domain.FavouriteHolder
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class FavouriteViewModel @Inject constructor(
    private val favouriteHolder: FavouriteHolder
) : ViewModel() {
    /**
     * Fetched once when the view model is created, so all readers share this same value.
     */
    val favourites = favouriteHolder.repository.favouriteDao.getAllFavourites()

    fun deleteFavourite(favourite: MyFavourite) {
        // The caller returns at once; the deletion runs in viewModelScope and is cancelled if the
        // view model is cleared first.
        viewModelScope.launch {
            favouriteHolder.repository.favouriteDao.deleteWord(favourite)
        }
    }

    fun deleteAllFavourites() {
        viewModelScope.launch {
            favouriteHolder.repository.favouriteDao.deleteAllWords()
        }
    }
}
