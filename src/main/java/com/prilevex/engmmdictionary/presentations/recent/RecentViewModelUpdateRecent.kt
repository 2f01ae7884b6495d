/*
 * Hands the changed Recent to the DAO's updateRecent in viewModelScope, returning before the write
 * completes.
 */
package com.prilevex.engmmdictionary.presentations.recent

import androidx.lifecycle.viewModelScope

import com.prilevex.engmmdictionary.data.local.entities.Recent

import kotlinx.coroutines.launch

fun RecentViewModel.updateRecent(recent: Recent) {
    viewModelScope.launch {
        dependencies.localDataSource.recentDao.updateRecent(recent)
    }
}
