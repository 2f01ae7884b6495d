/*
 * A Room database with favourite and recent DAOs, opened through getDatabase as one instance
 * shared by the whole process.
 */
package com.prilevex.engmmdictionary.data.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.history.FavouriteDao
import app.history.RecentDao

/**
 * The other version's database (tables Favourite and Recent); AppDatabase_Impl implements it.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun favouriteDao(): FavouriteDao

    abstract fun recentDao(): RecentDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked: once the database is built, the volatile read skips the lock, and the
         * second check inside the lock stops two racing first callers from each building one;
         * applicationContext keeps no activity alive.
         */
        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "dictionary_history.db")
                .build().also { instance = it }
        }
    }
}
