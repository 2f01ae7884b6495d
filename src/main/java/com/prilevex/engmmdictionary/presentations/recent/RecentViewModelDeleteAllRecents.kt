/*
 * Runs the DAO's deleteAllRecents in viewModelScope; the caller returns before it completes.
 */
package com.prilevex.engmmdictionary.presentations.recent

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

fun RecentViewModel.deleteAllRecents(){
    viewModelScope.launch {
        dependencies.localDataSource.recentDao.deleteAllRecents()
    }
}
