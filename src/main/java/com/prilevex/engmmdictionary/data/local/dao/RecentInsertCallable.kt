package com.prilevex.engmmdictionary.data.local.dao

import com.prilevex.engmmdictionary.data.local.entities.Recent
import dao.DefinitionDao
import java.util.concurrent.Callable

/**
 * Inserts a list of recents with the given Room OnConflictStrategy; the caller runs it inside its
 * transaction.
 */
class RecentInsertCallable(
    private val onConflict: Int,
    private val dao: DefinitionDao,
    private val recents: List<Recent>
) : Callable<Unit> {
    override fun call() {
        dao.insertionAdapter(onConflict).insert(recents)
    }
}
