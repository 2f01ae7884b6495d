/*
 * A Hilt-injected view model over the favourite and recent DAOs. Inserts and removals launch in
 * viewModelScope, so any still running is cancelled when the view model is cleared; isFavourite
 * instead calls the DAO directly.
 */
package com.prilevex.engmmdictionary.presentations.definition

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite
import com.prilevex.engmmdictionary.data.local.entities.Recent
import dagger.hilt.android.lifecycle.HiltViewModel
import dao.DefinitionDao
import dao.FavouriteDao
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DefinitionViewModel @Inject constructor(
    private val favouriteDao: FavouriteDao,
    private val definitionDao: DefinitionDao
) : ViewModel() {
    fun insertRecent(recent: Recent) {
        viewModelScope.launch { definitionDao.insertRecent(recent) }
    }

    fun insertFavourite(favourite: MyFavourite) {
        viewModelScope.launch { favouriteDao.insertWord(favourite) }
    }

    /**
     * Not launched in a coroutine: whatever the DAO returns reaches the caller unchanged.
     */
    fun isFavourite(wordId: Int) = favouriteDao.isFavourite(wordId)

    /**
     * Removal goes by word id rather than by a row object, so the caller needs only the id.
     */
    fun removeFavourite(wordId: Int) {
        viewModelScope.launch { favouriteDao.deleteByWordId(wordId) }
    }
}
