/*
 * Room database implementation for two tables, MyFavourite and Recent. Each DAO is created lazily
 * on first request and then cached, using double-checked locking so every caller shares one
 * instance per DAO type. The invalidation tracker watches both tables. The open helper is built
 * from the supplied configuration through its factory. clearAllTables empties both tables in a
 * single transaction, and there are no auto-migrations.
 */
package com.prilevex.engmmdictionary.data.local

import callback.OpenCallback
import dao.DefinitionDao
import dao.FavouriteDao
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper

class AppDatabase_Impl : AppDatabase() {

    @Volatile
    @JvmField
    var myFavouriteDao: FavouriteDao? = null

    @Volatile
    @JvmField
    var recentDao: DefinitionDao? = null

    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // Only these two tables are tracked; there are no shadow tables or views, so both maps
        // stay empty.
        return InvalidationTracker(this, shadowTablesMap, viewTables, "MyFavourite", "Recent")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Identity hash and legacy hash of the schema, checked when the database is opened.
        val _openCallback =
            RoomOpenHelper(
                config,
                OpenCallback(this),
                "fc47fe1c1a6dcd4d8148f7056a2a7429",
                "8f7f52c9f3ba4c870824be2b9d27fcd7",
            )
        val helperConfig = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false)
        return config.sqliteOpenHelperFactory.create(helperConfig)
    }

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = ArrayList()

    override fun clearAllTables() {
        // Rejects calls from the main thread, since the deletes below block on disk I/O.
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            // If either DELETE throws, setTransactionSuccessful is skipped, so the finally block
            // rolls back both deletes together.
            super.beginTransaction()
            db.execSQL("DELETE FROM `MyFavourite`")
            db.execSQL("DELETE FROM `Recent`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
        }
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val map = HashMap<Class<*>, List<Class<*>>>()
        // Neither DAO needs any type converters.
        map[FavouriteDao::class.java] = emptyList()
        map[DefinitionDao::class.java] = emptyList()
        return map
    }

    override fun getFavouriteDao(): FavouriteDao {
        // Lock-free fast path; the synchronized block re-checks, so two racing first calls still
        // end up sharing one instance.
        myFavouriteDao?.let { return it }
        synchronized(this) {
            myFavouriteDao = myFavouriteDao ?: FavouriteDao(this)
            return myFavouriteDao!!
        }
    }

    override fun getRecentDao(): DefinitionDao {
        // Same pattern as getFavouriteDao, giving one DefinitionDao per database.
        recentDao?.let { return it }
        synchronized(this) {
            recentDao = recentDao ?: DefinitionDao(this)
            return recentDao!!
        }
    }
}
