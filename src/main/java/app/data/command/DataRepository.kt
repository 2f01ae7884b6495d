/*
 * Opens the app database and keeps its favourite and recent DAOs, plus the results of their
 * get-all queries, each called once while this repository is constructed.
 */
package app.data.command

import android.app.Application
import com.prilevex.engmmdictionary.data.room.AppDatabase

class DataRepository(application: Application){
    val database = AppDatabase.getDatabase(application)
    val favouriteDao = database.favouriteDao()
    val recentDao = database.recentDao()
    val allFavourites      = favouriteDao.getAllFavourites()
    val allRecents      = recentDao.getAllRecents()

}
