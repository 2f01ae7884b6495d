/*
 * Holds one LiveData of the Recent rows whose activity is "Search Definition", asked of the
 * injected Dependencies' database once, when the view model is built.
 */
package com.prilevex.engmmdictionary.presentations.recent

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import domain.Dependencies
import javax.inject.Inject

@HiltViewModel
class RecentViewModel @Inject constructor(val dependencies: Dependencies) : ViewModel() {
    /** The searched definitions, newest first. */
    val myRecentsByActivity = dependencies.localDataSource.recentDao.getRecentsByActivity("Search Definition")
}
