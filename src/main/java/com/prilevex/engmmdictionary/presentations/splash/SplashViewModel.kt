package com.prilevex.engmmdictionary.presentations.splash

import android.content.Context
import androidx.lifecycle.ViewModel
import app.dictionary.DictionaryDatabase
import com.prilevex.engmmdictionary.data.model.DictionaryHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import domain.Dependencies
import javax.inject.Inject

/**
 * Loads the dictionary's entries from the data file into DictionaryHolder when it is made; see
 * mapAllToWord and insertAllWOD for its other steps.
 */
@HiltViewModel
class SplashViewModel @Inject constructor(
    @ApplicationContext context: Context,
    val dependencies: Dependencies
) : ViewModel() {
    init {
        val database = DictionaryDatabase.getInstance(context)
        database.open()
        DictionaryHolder.dictionaries.clear()
        DictionaryHolder.dictionaries.addAll(database.getAllWords())
        database.close()
    }
}
