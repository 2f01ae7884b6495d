/*
 * Turns the given dictionary entries into word-of-the-day rows for the recent table and inserts
 * them all in one database transaction, started as a coroutine on the view model's scope.
 */
package com.prilevex.engmmdictionary.presentations.splash

import androidx.lifecycle.viewModelScope
import androidx.room.OnConflictStrategy
import androidx.room.withTransaction
import com.prilevex.engmmdictionary.data.local.dao.RecentInsertCallable
import com.prilevex.engmmdictionary.data.local.entities.Recent
import com.prilevex.engmmdictionary.data.model.Dictionary
import kotlinx.coroutines.launch

/**
 * Returns the launched Job right away, so callers that need the rows stored must join it.
 */
fun SplashViewModel.insertAllWOD(dictionaries: List<Dictionary>) = viewModelScope.launch {

    // Each row is dated as many days back as its list position; a null synonym becomes an empty
    // string.
    val recents = dictionaries.mapIndexed { index, dictionary ->
        Recent(
            0L,
            dictionary._id,
            "Word of the day",
            dictionary.word,
            "",
            "",
            dictionary.definition,
            "",
            dictionary.synonym ?: "",
            dictionary.filename,
            dictionary.picture,
            0,
            dateDaysAgo(index)
        )
    }
    val dao = dependencies.payload.definitionDao

    dao.database.withTransaction {
        // With ABORT, a conflicting row throws, and withTransaction then rolls back the whole
        // batch.
        RecentInsertCallable(OnConflictStrategy.ABORT, dao, recents).call()
    }
}
