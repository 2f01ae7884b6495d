/*
 * Persists and reads rows of the Recent table through Room for the Recent entity. The constructor
 * builds three entity adapters (insert, delete by id, update) and two shared delete statements,
 * all tied to the supplied database. Each write method first asserts it is not inside a suspending
 * transaction, then runs its single statement inside its own transaction, so a thrown error rolls
 * the change back. The two read methods return LiveData that re-runs its query whenever the
 * invalidation tracker reports a change to the recent table. Each cursor row is mapped into a
 * Recent, with date_create passed through TimestampConverter in both directions.
 */
package app.history;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converter.TimestampConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data-access implementation of RecentDao. The adapters and statements are created once per
 * instance and reused on every call, so one instance should serve a given database for its
 * lifetime.
 */
@SuppressWarnings("unchecked")
public final class RecentDao_Impl implements RecentDao {
    /**
     * Database every adapter, statement and query runs against. Every write method opens and ends
     * a transaction on it.
     */
    public final RoomDatabase __db;

    /**
     * Upsert adapter: with INSERT OR REPLACE, a row whose _id already exists is deleted and
     * written again with the new values instead of failing.
     */
    public final EntityInsertionAdapter<Recent> __insertionAdapterOfRecent;

    /**
     * Shared by the insert and update bindings (Date to Long) and by both read mappings (Long to
     * Date). Whatever it returns for null decides whether date_create is stored or read as NULL.
     */
    public final TimestampConverter __timestampConverter = new TimestampConverter();

    /**
     * Deletes by primary key only, so every field of the passed Recent other than _id is ignored.
     */
    public final EntityDeletionOrUpdateAdapter<Recent> __deletionAdapterOfRecent;

    /**
     * Update adapter. UPDATE OR ABORT makes a constraint violation abort the statement, and with
     * it the enclosing transaction in update().
     */
    public final EntityDeletionOrUpdateAdapter<Recent> __updateAdapterOfRecent;

    /**
     * Shared statement clearing the whole table. It is acquired for a call and released afterwards
     * so the compiled statement can be reused.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecents;

    /**
     * Shared statement deleting rows for one activity, with the parameter rebound on each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecentsByActivity;

    /**
     * Only builds the adapters and statements; no SQL is compiled or run until a method uses them.
     */
    public RecentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecent = new EntityInsertionAdapter<Recent>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an _id of 0 into NULL so SQLite assigns a fresh rowid. For
                // example, a Recent with _id 0 gets a new id, while one with _id 7 replaces row 7
                // if it exists. Placeholder order 1 to 13 must match the bind indexes below.
                return "INSERT OR REPLACE INTO `Recent` (`_id`,`key_id`,`activity`,`word`,`stripword`,`title`,`definition`,`keywords`,`synonym`,`filename`,`picture`,`sound`,`date_create`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Recent value) {
                // This value feeds nullif, so 0 here means "new row", not a real id 0.
                stmt.bindLong(1, value.get_id());
                stmt.bindLong(2, value.get_key());
                // Each nullable text column is stored as SQL NULL when its getter returns null;
                // the same pattern repeats through index 10.
                if (value.getActivity() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getActivity());
                }
                if (value.getWord() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getWord());
                }
                if (value.getStripword() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStripword());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }
                if (value.getDefinition() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDefinition());
                }
                if (value.getKeywords() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getKeywords());
                }
                if (value.getSynonym() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSynonym());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFilename());
                }
                // picture and sound are plain int values with no null case, widened to long for
                // binding.
                stmt.bindLong(11, value.getPicture());
                stmt.bindLong(12, value.getSound());
                final Long _tmp;
                // The date is converted before binding; a null result stores date_create as NULL.
                _tmp = __timestampConverter.toLong(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp);
                }
            }
        };
        this.__deletionAdapterOfRecent = new EntityDeletionOrUpdateAdapter<Recent>(__db) {
            @Override
            public String createQuery() {
                // Matches on _id alone; a Recent whose id is not in the table deletes nothing and
                // raises no error.
                return "DELETE FROM `Recent` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Recent value) {
                // Only the primary key is bound because it is the statement's sole placeholder.
                stmt.bindLong(1, value.get_id());
            }
        };
        this.__updateAdapterOfRecent = new EntityDeletionOrUpdateAdapter<Recent>(__db) {
            @Override
            public String createQuery() {
                // Fourteen placeholders: thirteen in SET, in the same order as the insert, plus
                // the WHERE _id.
                return "UPDATE OR ABORT `Recent` SET `_id` = ?,`key_id` = ?,`activity` = ?,`word` = ?,`stripword` = ?,`title` = ?,`definition` = ?,`keywords` = ?,`synonym` = ?,`filename` = ?,`picture` = ?,`sound` = ?,`date_create` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Recent value) {
                stmt.bindLong(1, value.get_id());
                stmt.bindLong(2, value.get_key());
                if (value.getActivity() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getActivity());
                }
                if (value.getWord() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getWord());
                }
                if (value.getStripword() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getStripword());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTitle());
                }
                if (value.getDefinition() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDefinition());
                }
                if (value.getKeywords() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getKeywords());
                }
                if (value.getSynonym() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSynonym());
                }
                if (value.getFilename() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFilename());
                }
                stmt.bindLong(11, value.getPicture());
                stmt.bindLong(12, value.getSound());
                final Long _tmp;
                _tmp = __timestampConverter.toLong(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp);
                }
                // The 14th parameter rebinds the same _id, so the row is located by its current
                // id. Because SET writes that same value back, an update through this path never
                // changes a row's id.
                stmt.bindLong(14, value.get_id());
            }
        };
        this.__preparedStmtOfDeleteAllRecents = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Lower-case recent still names the `Recent` table, since SQLite table names are
                // case-insensitive.
                final String _query = "DELETE FROM recent";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllRecentsByActivity = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a NULL parameter, activity = NULL is never true in SQL, so a null activity
                // deletes no rows.
                final String _query = "DELETE FROM recent WHERE activity = ?";
                return _query;
            }
        };
    }

    /**
     * Upserts one row. setTransactionSuccessful is reached only if the insert returned normally;
     * otherwise endTransaction rolls back.
     */
    @Override
    public void insert(Recent recent) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecent.insert(recent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row with the same _id. The affected-row count from handle is not returned to the
     * caller.
     */
    @Override
    public void delete(Recent recent) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfRecent.handle(recent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Rewrites every column of the row whose _id matches. If no row matches, nothing changes and
     * no error is raised.
     */
    public void update(Recent recent) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfRecent.handle(recent);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row in one statement. The statement is acquired before the transaction and
     * released in finally after endTransaction, so it returns to the shared slot even when
     * execution throws.
     */
    public void deleteAllRecents() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecents.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllRecents.release(_stmt);
        }
    }

    @Override
    public void deleteAllRecentsByActivity(final String activity) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecentsByActivity.acquire();
        int _argIndex = 1;
        // Binding NULL makes the WHERE clause match no row, so a null argument leaves the table
        // unchanged.
        if (activity == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, activity);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released last, after the transaction has ended, for the same reuse reason as in
            // deleteAllRecents.
            __preparedStmtOfDeleteAllRecentsByActivity.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Recent>> getAllRecents() {
        final String _sql = "SELECT * FROM recent ORDER BY date_create DESC";
        // Zero bind arguments; the query is built once and reused by every re-run of the callable.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false flag runs the callable without wrapping the read in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"recent"}, false, new Callable<List<Recent>>() {
            @Override
            public List<Recent> call() {
                // Runs on each invalidation and returns a new list; the cursor is always closed in
                // finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are resolved once per run rather than per row. A missing
                    // column throws instead of silently reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
                    final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
                    final int _cursorIndexOfStripword = CursorUtil.getColumnIndexOrThrow(_cursor, "stripword");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
                    final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
                    final int _cursorIndexOfSynonym = CursorUtil.getColumnIndexOrThrow(_cursor, "synonym");
                    final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
                    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
                    // Presized to the cursor's row count, so a table of 0 rows yields an empty
                    // list, not null.
                    final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Recent _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpKey;
                        // key_id is read as int although it was bound with bindLong; values beyond
                        // int range would not round-trip.
                        _tmpKey = _cursor.getInt(_cursorIndexOfKey);
                        final String _tmpActivity;
                        if (_cursor.isNull(_cursorIndexOfActivity)) {
                            _tmpActivity = null;
                        } else {
                            _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
                        }
                        final String _tmpWord;
                        if (_cursor.isNull(_cursorIndexOfWord)) {
                            _tmpWord = null;
                        } else {
                            _tmpWord = _cursor.getString(_cursorIndexOfWord);
                        }
                        final String _tmpStripword;
                        if (_cursor.isNull(_cursorIndexOfStripword)) {
                            _tmpStripword = null;
                        } else {
                            _tmpStripword = _cursor.getString(_cursorIndexOfStripword);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDefinition;
                        if (_cursor.isNull(_cursorIndexOfDefinition)) {
                            _tmpDefinition = null;
                        } else {
                            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
                        }
                        final String _tmpKeywords;
                        if (_cursor.isNull(_cursorIndexOfKeywords)) {
                            _tmpKeywords = null;
                        } else {
                            _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                        }
                        final String _tmpSynonym;
                        if (_cursor.isNull(_cursorIndexOfSynonym)) {
                            _tmpSynonym = null;
                        } else {
                            _tmpSynonym = _cursor.getString(_cursorIndexOfSynonym);
                        }
                        final String _tmpFilename;
                        if (_cursor.isNull(_cursorIndexOfFilename)) {
                            _tmpFilename = null;
                        } else {
                            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                        }
                        final int _tmpPicture;
                        _tmpPicture = _cursor.getInt(_cursorIndexOfPicture);
                        final int _tmpSound;
                        _tmpSound = _cursor.getInt(_cursorIndexOfSound);
                        final Date _tmpDate;
                        final Long _tmp;
                        // A NULL date_create reaches toDate as null, and the converter decides
                        // what Date, if any, results.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfDate);
                        }
                        _tmpDate = __timestampConverter.toDate(_tmp);
                        // The constructor argument order must match the Recent constructor
                        // exactly. Swapping two String fields would compile and silently mix up
                        // the data.
                        _item = new Recent(_tmpId,_tmpKey,_tmpActivity,_tmpWord,_tmpStripword,_tmpTitle,_tmpDefinition,_tmpKeywords,_tmpSynonym,_tmpFilename,_tmpPicture,_tmpSound,_tmpDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The RoomSQLiteQuery must outlive every run of call, so it is released back to Room's
            // pool only when the callable itself is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<Recent>> getAllRecentByAction(final String activity, final Date timeLimit) {
        // Rows with NULL date_create or NULL activity never satisfy the comparisons, so they are
        // always excluded.
        final String _sql = "SELECT * FROM recent WHERE activity = ? AND date_create <= ? ORDER BY date_create DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (activity == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, activity);
        }
        _argIndex = 2;
        final Long _tmp;
        // If the converter yields null for timeLimit, the bound NULL makes date_create <= NULL
        // false for every row, so the list is empty.
        _tmp = __timestampConverter.toLong(timeLimit);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, _tmp);
        }
        return __db.getInvalidationTracker().createLiveData(new String[]{"recent"}, false, new Callable<List<Recent>>() {
            @Override
            public List<Recent> call() {
                // Same mapping as getAllRecents, applied to the filtered and bound statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                    final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
                    final int _cursorIndexOfActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "activity");
                    final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
                    final int _cursorIndexOfStripword = CursorUtil.getColumnIndexOrThrow(_cursor, "stripword");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
                    final int _cursorIndexOfKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "keywords");
                    final int _cursorIndexOfSynonym = CursorUtil.getColumnIndexOrThrow(_cursor, "synonym");
                    final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
                    final int _cursorIndexOfPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "picture");
                    final int _cursorIndexOfSound = CursorUtil.getColumnIndexOrThrow(_cursor, "sound");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date_create");
                    // With no matching rows the loop never runs and an empty list is delivered.
                    final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Recent _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final int _tmpKey;
                        _tmpKey = _cursor.getInt(_cursorIndexOfKey);
                        final String _tmpActivity;
                        if (_cursor.isNull(_cursorIndexOfActivity)) {
                            _tmpActivity = null;
                        } else {
                            _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
                        }
                        final String _tmpWord;
                        if (_cursor.isNull(_cursorIndexOfWord)) {
                            _tmpWord = null;
                        } else {
                            _tmpWord = _cursor.getString(_cursorIndexOfWord);
                        }
                        final String _tmpStripword;
                        if (_cursor.isNull(_cursorIndexOfStripword)) {
                            _tmpStripword = null;
                        } else {
                            _tmpStripword = _cursor.getString(_cursorIndexOfStripword);
                        }
                        final String _tmpTitle;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _tmpTitle = null;
                        } else {
                            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        }
                        final String _tmpDefinition;
                        if (_cursor.isNull(_cursorIndexOfDefinition)) {
                            _tmpDefinition = null;
                        } else {
                            _tmpDefinition = _cursor.getString(_cursorIndexOfDefinition);
                        }
                        final String _tmpKeywords;
                        if (_cursor.isNull(_cursorIndexOfKeywords)) {
                            _tmpKeywords = null;
                        } else {
                            _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                        }
                        final String _tmpSynonym;
                        if (_cursor.isNull(_cursorIndexOfSynonym)) {
                            _tmpSynonym = null;
                        } else {
                            _tmpSynonym = _cursor.getString(_cursorIndexOfSynonym);
                        }
                        final String _tmpFilename;
                        if (_cursor.isNull(_cursorIndexOfFilename)) {
                            _tmpFilename = null;
                        } else {
                            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
                        }
                        final int _tmpPicture;
                        _tmpPicture = _cursor.getInt(_cursorIndexOfPicture);
                        final int _tmpSound;
                        _tmpSound = _cursor.getInt(_cursorIndexOfSound);
                        final Date _tmpDate;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                        }
                        // As above, conversion of a NULL date is left entirely to
                        // TimestampConverter.
                        _tmpDate = __timestampConverter.toDate(_tmp_1);
                        _item = new Recent(_tmpId,_tmpKey,_tmpActivity,_tmpWord,_tmpStripword,_tmpTitle,_tmpDefinition,_tmpKeywords,_tmpSynonym,_tmpFilename,_tmpPicture,_tmpSound,_tmpDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Releases the two-argument query only once the callable is unreachable, because every
            // re-run reuses the bound statement.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Empty because the DAO creates its TimestampConverter itself instead of receiving one from
     * the database.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
