/*
 * Passes on the injected DefinitionDao's observed word of the day, whose value is null while no
 * Recent row has that activity.
 */
package com.prilevex.engmmdictionary.presentations.wordoftheday

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dao.DefinitionDao
import javax.inject.Inject

@HiltViewModel
class WordOfTheDayViewModel @Inject constructor(definitionDao: DefinitionDao) : ViewModel() {
    /** The newest word of the day. */
    val wordOfTheDay = definitionDao.getWordOfTheDay()
}
