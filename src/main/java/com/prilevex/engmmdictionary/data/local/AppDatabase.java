package com.prilevex.engmmdictionary.data.local;

import dao.FavouriteDao;
import dao.DefinitionDao;

import androidx.room.RoomDatabase;

/**
 * Room generates the concrete subclass; each abstract method hands out that DAO.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract DefinitionDao definitionDao();

    public abstract FavouriteDao favouriteDao();
}
