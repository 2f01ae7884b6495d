/*
 * Builds and opens the app's SQLite database through Room, with two tables, Favourite and Recent,
 * at schema version 2. createOpenHelper wires a RoomOpenHelper delegate that creates, validates
 * and prepares those tables, then passes it to the configured SQLite open-helper factory. The
 * invalidation tracker watches the same two tables so that observers are told about writes.
 * clearAllTables empties both tables in one transaction. The DAO accessors lazily create one
 * FavouriteDaoImpl and one RecentDao_Impl per database instance and share them through volatile
 * fields.
 */
package com.prilevex.engmmdictionary.data.room;

import android.content.Context;
import android.database.Cursor;

import app.history.FavouriteDao;
import app.history.FavouriteDaoImpl;
import app.history.RecentDao;
import app.history.RecentDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Stays null until the first favouriteDao() call; it is volatile so the unlocked read in the
     * accessor sees a fully built instance published by another thread.
     */
    public volatile FavouriteDao _favouriteDao;

    /**
     * Cached the same way as _favouriteDao and filled lazily by recentDao().
     */
    public volatile RecentDao _recentDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries schema version 2, and the two hash strings passed after it are the
        // identity hash and legacy hash that RoomOpenHelper compares with the value stored in
        // room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {

            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes creation harmless when a table is already there; every
                // column is NOT NULL and _id autoincrements, matching what onValidateSchema
                // expects.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Favourite` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `stripword` TEXT NOT NULL, `title` TEXT NOT NULL, `definition` TEXT NOT NULL, `keywords` TEXT NOT NULL, `synonym` TEXT NOT NULL, `filename` TEXT NOT NULL, `picture` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `date_create` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Recent` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_id` INTEGER NOT NULL, `activity` TEXT NOT NULL, `word` TEXT NOT NULL, `stripword` TEXT NOT NULL, `title` TEXT NOT NULL, `definition` TEXT NOT NULL, `keywords` TEXT NOT NULL, `synonym` TEXT NOT NULL, `filename` TEXT NOT NULL, `picture` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `date_create` INTEGER NOT NULL)");
                // The master table holds the schema identity hash, and INSERT OR REPLACE keeps a
                // single row under that id by overwriting any earlier hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '907373d302c0635df81630ddb6451820')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the two data tables are dropped; room_master_table is kept, and
                // createAllTables replaces its hash row.
                _db.execSQL("DROP TABLE IF EXISTS `Favourite`");
                _db.execSQL("DROP TABLE IF EXISTS `Recent`");
                if(mCallbacks != null) {
                    for(int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if(mCallbacks != null) {
                    for(int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        if (mCallbacks.get(_i) == null) {
                            throw null;
                        }
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened handle is stored first, then the invalidation tracker is set up on it
                // so that later writes to Favourite or Recent reach observers.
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
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drop the FTS content sync triggers before migrating
                final ArrayList<String> _triggers = new ArrayList<>();
                // Trigger names are read into a list and the cursor is closed before anything is
                // dropped, so sqlite_master is not changed while it is still being iterated.
                final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _triggers.add(_cursor.getString(0));
                    }
                } finally {
                    _cursor.close();
                }
                for (String _trigger : _triggers) {
                    // Only triggers carrying the room_fts_content_sync_ prefix are removed; every
                    // other trigger in the database survives the migration.
                    if (_trigger.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _db) {
                // Expected Favourite schema: each Column takes the name, type affinity, not-null
                // flag, primary-key position, default value and origin; _id has position 1 and
                // every other column has 0, so _id alone forms the key.
                final HashMap<String, TableInfo.Column> _columnsFavourite = new HashMap<>(11);
                _columnsFavourite.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsFavourite.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("stripword", new TableInfo.Column("stripword", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("definition", new TableInfo.Column("definition", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("synonym", new TableInfo.Column("synonym", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                _columnsFavourite.put("picture", new TableInfo.Column("picture", "INTEGER", true, 0, null, 1));
                _columnsFavourite.put("sound", new TableInfo.Column("sound", "INTEGER", true, 0, null, 1));
                _columnsFavourite.put("date_create", new TableInfo.Column("date_create", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavourite = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesFavourite = new HashSet<>(0);
                final TableInfo _infoFavourite = new TableInfo("Favourite", _columnsFavourite, _foreignKeysFavourite, _indicesFavourite);
                // TableInfo.read describes the live table and equals compares the two
                // descriptions, so a column that is renamed, retyped or made nullable makes them
                // differ.
                final TableInfo _existingFavourite = TableInfo.read(_db, "Favourite");
                // On a mismatch, validation fails with an Expected/Found dump of both
                // descriptions, and Recent is never checked.
                if (! _infoFavourite.equals(_existingFavourite)) {
                    return new RoomOpenHelper.ValidationResult(false, "Favourite(com.prilevex.engmmdictionary.data.room.Favourite).\n"
                            + " Expected:\n" + _infoFavourite + "\n"
                            + " Found:\n" + _existingFavourite);
                }
                // Recent is checked the same way; it has the Favourite columns plus key_id and
                // activity, 13 in all.
                final HashMap<String, TableInfo.Column> _columnsRecent = new HashMap<>(13);
                _columnsRecent.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRecent.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 0, null, 1));
                _columnsRecent.put("activity", new TableInfo.Column("activity", "TEXT", true, 0, null, 1));
                _columnsRecent.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, 1));
                _columnsRecent.put("stripword", new TableInfo.Column("stripword", "TEXT", true, 0, null, 1));
                _columnsRecent.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsRecent.put("definition", new TableInfo.Column("definition", "TEXT", true, 0, null, 1));
                _columnsRecent.put("keywords", new TableInfo.Column("keywords", "TEXT", true, 0, null, 1));
                _columnsRecent.put("synonym", new TableInfo.Column("synonym", "TEXT", true, 0, null, 1));
                _columnsRecent.put("filename", new TableInfo.Column("filename", "TEXT", true, 0, null, 1));
                _columnsRecent.put("picture", new TableInfo.Column("picture", "INTEGER", true, 0, null, 1));
                _columnsRecent.put("sound", new TableInfo.Column("sound", "INTEGER", true, 0, null, 1));
                _columnsRecent.put("date_create", new TableInfo.Column("date_create", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecent = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesRecent = new HashSet<>(0);
                final TableInfo _infoRecent = new TableInfo("Recent", _columnsRecent, _foreignKeysRecent, _indicesRecent);
                final TableInfo _existingRecent = TableInfo.read(_db, "Recent");
                if (! _infoRecent.equals(_existingRecent)) {
                    return new RoomOpenHelper.ValidationResult(false, "Recent(com.prilevex.engmmdictionary.data.room.Recent).\n"
                            + " Expected:\n" + _infoRecent + "\n"
                            + " Found:\n" + _existingRecent);
                }
                // Both tables matched, so the open proceeds with no error message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "907373d302c0635df81630ddb6451820", "3dda484d392887bfd43e66295580bf41");
        // Only the context is required; the name is passed through unchanged, and the concrete
        // helper comes from the configuration's factory, so the SQLite implementation is chosen
        // outside this class.
        final Context _context = configuration.context;
        final String _name = configuration.name;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        return configuration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(_context, _name, openHelper, false, false));
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables and no views, so invalidation
        // is tracked only on the two listed tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Favourite","Recent");
    }

    @Override
    public void clearAllTables() {
        // Fails fast when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so if either statement throws, neither table's
            // change is committed.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Favourite`");
            _db.execSQL("DELETE FROM `Recent`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even after a failure: a full WAL checkpoint writes the log back into the
            // database file, and the cursor it returns is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so compaction runs only when no outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FavouriteDao favouriteDao() {
        // Double-checked locking: the unlocked read is the fast path, and the second null check
        // under the lock stops two threads from each creating a DAO.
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
        // Uses the same lazy, locked creation as favouriteDao().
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
        // Keys are the DAO interfaces and values are the converter classes each implementation
        // reports needing, which Room uses to check that those converters were supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(FavouriteDao.class, FavouriteDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RecentDao.class, RecentDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
