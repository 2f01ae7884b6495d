package com.prilevex.engmmdictionary.data.local;

import dao.FavouriteDao;
import dao.DefinitionDao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room generates the concrete subclass; each abstract method hands out that DAO.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract DefinitionDao getRecentDao();

    public abstract FavouriteDao getFavouriteDao();

    /**
     * The open callback hands the opened database here, where RoomDatabase's own state is set.
     */
    public void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
