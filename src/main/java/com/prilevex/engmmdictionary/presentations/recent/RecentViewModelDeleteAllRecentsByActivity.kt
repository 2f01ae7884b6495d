/*
 * Launches the DAO's deleteAllRecentsByActivity for the given activity in viewModelScope, so the
 * caller never waits.
 */
package com.prilevex.engmmdictionary.presentations.recent

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

fun RecentViewModel.deleteAllRecentsByActivity(activity: String){
    viewModelScope.launch {
        dependencies.localDataSource.recentDao.deleteAllRecentsByActivity(activity)
    }
}
