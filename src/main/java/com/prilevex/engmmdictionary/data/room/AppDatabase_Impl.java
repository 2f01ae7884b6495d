package com.prilevex.engmmdictionary.data.room;

import android.content.Context;
import android.database.Cursor;

import app.history.FavouriteDao;
import app.history.FavouriteDaoImpl;
import app.history.RecentDao;
import app.history.RecentDao_Impl;

import c.u.g_2;
import c.u.n;
import c.u.q;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Creates, validates and clears the Favourite and Recent tables, and creates at most one DAO of
 * each kind.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so the unlocked read in favouriteDao sees a fully built instance.
     */
    public volatile FavouriteDao _favouriteDao;

    public volatile RecentDao _recentDao;

    @Override
    public c.w.a.c_2 createOpenHelper(g_2 configuration) {
        // Schema version 2. The columns in createAllTables and onValidateSchema must stay in step,
        // or validation fails on open.
        q openHelper = new q(configuration, new q.a(2) {

            @Override
            public void createAllTables(c.w.a.b_2 _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Favourite` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `stripword` TEXT NOT NULL, `title` TEXT NOT NULL, `definition` TEXT NOT NULL, `keywords` TEXT NOT NULL, `synonym` TEXT NOT NULL, `filename` TEXT NOT NULL, `picture` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `date_create` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Recent` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_id` INTEGER NOT NULL, `activity` TEXT NOT NULL, `word` TEXT NOT NULL, `stripword` TEXT NOT NULL, `title` TEXT NOT NULL, `definition` TEXT NOT NULL, `keywords` TEXT NOT NULL, `synonym` TEXT NOT NULL, `filename` TEXT NOT NULL, `picture` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `date_create` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash. It must equal the first hash passed when this
                // helper is built, so change both together with the schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '907373d302c0635df81630ddb6451820')");
            }

            @Override
            public void dropAllTables(c.w.a.b_2 _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Favourite`");
                _db.execSQL("DROP TABLE IF EXISTS `Recent`");
                // A null entry in mCallbacks raises NullPointerException. Non-null entries are not
                // invoked here.
                if(mCallbacks != null) {
                    for(int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onCreate(c.w.a.b_2 _db) {
                if(mCallbacks != null) {
                    for(int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onOpen(c.w.a.b_2 _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if(mCallbacks != null) {
                    for(int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onPreMigrate(c.w.a.b_2 _db) {
                // Drop the FTS content sync triggers before migrating
                final ArrayList<String> _triggers = new ArrayList<>();
                // All names are read and the cursor closed before any DROP runs, so sqlite_master
                // is not changed while it is being iterated.
                final Cursor _cursor = _db.o0("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _triggers.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _trigger : _triggers) {
                    // Only triggers with this prefix are dropped. Every other trigger survives the
                    // migration.
                    if (_trigger.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
                    }
                }
            }

            @Override
            public void onPostMigrate(c.w.a.b_2 _db) {
            }

            @Override
            public q.b_2 onValidateSchema(
                    c.w.a.b_2 _db) {
                // Capacity 11 matches the eleven Favourite columns.
                final HashMap<String, c.u.x.b_2.a> _columnsFavourite = new HashMap<>(11);
                _columnsFavourite.put("_id", new c.u.x.b_2.a("_id", "INTEGER", true, 1, null, 1));
                _columnsFavourite.put("word", new c.u.x.b_2.a("word", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("stripword", new c.u.x.b_2.a("stripword", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("title", new c.u.x.b_2.a("title", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("definition", new c.u.x.b_2.a("definition", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("keywords", new c.u.x.b_2.a("keywords", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("synonym", new c.u.x.b_2.a("synonym", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("filename", new c.u.x.b_2.a("filename", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("picture", new c.u.x.b_2.a("picture", "INTEGER", true, 0, null, 1));
                _columnsFavourite.put("sound", new c.u.x.b_2.a("sound", "INTEGER", true, 0, null, 1));
                _columnsFavourite.put("date_create", new c.u.x.b_2.a("date_create", "INTEGER", true, 0, null, 1));
                final HashSet<c.u.x.b_2.b_3> _foreignKeysFavourite = new HashSet<>(0);
                final HashSet<c.u.x.b_2.d_2> _indicesFavourite = new HashSet<>(0);
                final c.u.x.b_2 _infoFavourite = new c.u.x.b_2("Favourite", _columnsFavourite, _foreignKeysFavourite, _indicesFavourite);
                final c.u.x.b_2 _existingFavourite = c.u.x.b_2.a(_db, "Favourite");
                // Validation stops at the first table whose expected description differs from the
                // one read from _db. The message carries both descriptions.
                if (! _infoFavourite.equals(_existingFavourite)) {
                    return new q.b_2(false, "Favourite(com.prilevex.engmmdictionary.data.room.Favourite).\n"
                            + " Expected:\n" + _infoFavourite + "\n"
                            + " Found:\n" + _existingFavourite);
                }
                // Capacity 13 matches the thirteen Recent columns, two more than Favourite.
                final HashMap<String, c.u.x.b_2.a> _columnsRecent = new HashMap<>(13);
                _columnsRecent.put("_id", new c.u.x.b_2.a("_id", "INTEGER", true, 1, null, 1));
                _columnsRecent.put("key_id", new c.u.x.b_2.a("key_id", "INTEGER", true, 0, null, 1));
                _columnsRecent.put("activity", new c.u.x.b_2.a("activity", "TEXT", true, 0, null, 1));
                _columnsRecent.put("word", new c.u.x.b_2.a("word", "TEXT", true, 0, null, 1));
                _columnsRecent.put("stripword", new c.u.x.b_2.a("stripword", "TEXT", true, 0, null, 1));
                _columnsRecent.put("title", new c.u.x.b_2.a("title", "TEXT", true, 0, null, 1));
                _columnsRecent.put("definition", new c.u.x.b_2.a("definition", "TEXT", true, 0, null, 1));
                _columnsRecent.put("keywords", new c.u.x.b_2.a("keywords", "TEXT", true, 0, null, 1));
                _columnsRecent.put("synonym", new c.u.x.b_2.a("synonym", "TEXT", true, 0, null, 1));
                _columnsRecent.put("filename", new c.u.x.b_2.a("filename", "TEXT", true, 0, null, 1));
                _columnsRecent.put("picture", new c.u.x.b_2.a("picture", "INTEGER", true, 0, null, 1));
                _columnsRecent.put("sound", new c.u.x.b_2.a("sound", "INTEGER", true, 0, null, 1));
                _columnsRecent.put("date_create", new c.u.x.b_2.a("date_create", "INTEGER", true, 0, null, 1));
                final HashSet<c.u.x.b_2.b_3> _foreignKeysRecent = new HashSet<>(0);
                final HashSet<c.u.x.b_2.d_2> _indicesRecent = new HashSet<>(0);
                final c.u.x.b_2 _infoRecent = new c.u.x.b_2("Recent", _columnsRecent, _foreignKeysRecent, _indicesRecent);
                final c.u.x.b_2 _existingRecent = c.u.x.b_2.a(_db, "Recent");
                if (! _infoRecent.equals(_existingRecent)) {
                    return new q.b_2(false, "Recent(com.prilevex.engmmdictionary.data.room.Recent).\n"
                            + " Expected:\n" + _infoRecent + "\n"
                            + " Found:\n" + _existingRecent);
                }
                // Reached only when both tables matched.
                return new q.b_2(true, null);
            }
        }, "907373d302c0635df81630ddb6451820", "3dda484d392887bfd43e66295580bf41");
        final Context _context = configuration.b;
        final String _name = configuration.c;
        // A null context is rejected before the helper is wrapped.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return configuration.a.a(new c.w.a.c_2.b_2(_context, _name, openHelper, false));
    }

    @Override
    public n createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Both maps are empty, so only the two named tables are tracked.
        return new n(this, _shadowTablesMap, _viewTables, "Favourite","Recent");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread.
        super.assertNotMainThread();
        final c.w.a.b_2 _db = super.getOpenHelper().k0();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Favourite`");
            _db.execSQL("DELETE FROM `Recent`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when a DELETE throws, so the transaction is never left
            // open.
            super.endTransaction();
            // The WAL checkpoint runs before VACUUM. SQLite refuses VACUUM inside a transaction,
            // hence the check on an enclosing one.
            _db.o0("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FavouriteDao favouriteDao() {
        // Double-checked locking: a fast unlocked read, then a re-check under the lock, so only
        // one FavouriteDaoImpl is ever created.
        if (_favouriteDao != null) {
            return _favouriteDao;
        } else {
            synchronized(this) {
                if(_favouriteDao == null) {
                    _favouriteDao = new FavouriteDaoImpl(this);
                }
                return _favouriteDao;
            }
        }
    }

    @Override
    public RecentDao recentDao() {
        // Same pattern as favouriteDao, using the volatile _recentDao.
        if (_recentDao != null) {
            return _recentDao;
        } else {
            synchronized(this) {
                if(_recentDao == null) {
                    _recentDao = new RecentDao_Impl(this);
                }
                return _recentDao;
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converters its implementation requires.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FavouriteDao.class, FavouriteDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RecentDao.class, RecentDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
