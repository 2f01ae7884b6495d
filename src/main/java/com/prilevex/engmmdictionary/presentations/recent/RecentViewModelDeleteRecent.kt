/*
 * Hands one Recent to the DAO's deleteRecent in viewModelScope; the launch is cancelled if the
 * view model is cleared.
 */
package com.prilevex.engmmdictionary.presentations.recent

import androidx.lifecycle.viewModelScope

import com.prilevex.engmmdictionary.data.local.entities.Recent

import kotlinx.coroutines.launch

fun RecentViewModel.deleteRecent(recent: Recent){
    viewModelScope.launch {
        dependencies.localDataSource.recentDao.deleteRecent(recent)
    }
}
