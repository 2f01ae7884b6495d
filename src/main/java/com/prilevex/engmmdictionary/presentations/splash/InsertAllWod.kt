package com.prilevex.engmmdictionary.presentations.splash

import androidx.room.withTransaction
import com.prilevex.engmmdictionary.data.local.dao.DefinitionDao
import com.prilevex.engmmdictionary.data.local.dao.RecentInsertCallable
import com.prilevex.engmmdictionary.data.local.entities.Recent
import com.prilevex.engmmdictionary.data.model.Dictionary
import com.prilevex.engmmdictionary.data.model.NotificationPayload

private suspend fun SplashViewModel.insertAllWOD(dictionaries: List<Dictionary>) {

    // Each row stores its list position as the last field; a null synonym becomes an empty string.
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
            index
        )
    }
    // Both casts throw if the payload or the dao has another type.
    val notificationPayload = dependencies.payload as NotificationPayload

    val dao = notificationPayload.definitionDao as DefinitionDao

    // One Room transaction, so a failure saves none of these rows.
    dao.database.withTransaction {
        RecentInsertCallable(3, dao, recents).call()
    }
}
