package com.prilevex.engmmdictionary.presentations.favourite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite
import domain.FavouriteHolder
import kotlinx.coroutines.launch

class FavouriteViewModel(
    private val favouriteHolder: FavouriteHolder
) : ViewModel() {
    fun deleteFavourite(favourite: MyFavourite) {
        // Returns before the delete finishes; viewModelScope cancels the work if this ViewModel is
        // cleared first.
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
