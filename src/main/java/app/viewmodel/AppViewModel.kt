/*
 * A view model that keeps one DataRepository built from the application. It exposes the
 * repository's favourites and its recent lookups as LiveData, and it starts each insert on a new
 * thread, with an action object that wraps the entry as the thread's body.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import app.data.command.DataRepository
import app.data.command.InsertFavouriteAction
import app.data.command.InsertRecentAction
import app.history.Favourite
import app.history.Recent
import java.util.Date
import kotlin.concurrent.thread

/**
 * The other version's view model over DataRepository; writes run off the main thread, as the
 * fragments run the repository's actions.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    val repository = DataRepository(application)
    /**
     * Read once, when the view model is built, from the repository created on the line above.
     */
    val allFavourites = repository.allFavourites

    fun getAllRecents(activity: String, date: Date): LiveData<List<Recent>> =
        repository.recentDao.getAllRecentByAction(activity, date)

    /**
     * The category is passed as the activity argument, so this returns the same recents query
     * filtered by that value.
     */
    fun getWordsByCategory(category: String, date: Date): LiveData<List<Recent>> = getAllRecents(category, date)

    fun insertRecent(recent: Recent) {
        // Each call starts its own thread at once, so two inserts run in no fixed order.
        thread(block = InsertRecentAction(repository, recent))
    }

    fun insertFavourite(favourite: Favourite) {
        thread(block = InsertFavouriteAction(repository, favourite))
    }
}
