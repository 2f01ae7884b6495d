/*
 * Room data access for the Favourite table, written directly against Room's runtime classes. The
 * constructor prepares three statement holders on one database: an insert, a delete by _id and a
 * delete of every row. Each write first checks that it is not inside a suspending transaction,
 * then runs its statement in a transaction that a finally block always ends. getAllFavourites
 * returns LiveData that reruns its query whenever Room's invalidation tracker reports a change to
 * Favourite, and dates pass to and from epoch milliseconds through one TimestampConverter.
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
import java.util.List;

/**
 * FavouriteDao against Room's runtime, in the form of RecentDao_Impl: the columns of the
 * Favourite table that AppDatabase_Impl creates.
 */
public final class FavouriteDaoImpl implements FavouriteDao {
    private final RoomDatabase __db;

    /**
     * One converter serves both directions: bind turns a Favourite's Date into the date_create
     * number, and getAllFavourites turns that number back into a Date.
     */
    private final TimestampConverter __timestampConverter = new TimestampConverter();

    private final EntityInsertionAdapter<Favourite> __insertionAdapterOfFavourite;

    private final EntityDeletionOrUpdateAdapter<Favourite> __deletionAdapterOfFavourite;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavourite;

    /**
     * Only builds the statement holders; no SQL runs until a method below uses one.
     */
    public FavouriteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFavourite = new EntityInsertionAdapter<Favourite>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound _id of 0 into NULL, so SQLite assigns a fresh row id; a
                // Favourite with _id 12 is written as 12, and OR IGNORE skips it if row 12 already
                // exists.
                return "INSERT OR IGNORE INTO `Favourite` (`_id`,`word`,`stripword`,`title`,`definition`,`keywords`,`synonym`,`filename`,`picture`,`sound`,`date_create`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favourite value) {
                // The parameter indexes 1 to 11 follow the column list in the query above;
                // changing the order on either side writes each value into the wrong column.
                stmt.bindLong(1, value.get_id());
                stmt.bindString(2, value.getWord());
                stmt.bindString(3, value.getStripword());
                stmt.bindString(4, value.getTitle());
                stmt.bindString(5, value.getDefinition());
                stmt.bindString(6, value.getKeywords());
                stmt.bindString(7, value.getSynonym());
                stmt.bindString(8, value.getFilename());
                stmt.bindLong(9, value.getPicture());
                stmt.bindLong(10, value.getSound());
                // The Favourite's date must not be null: toLong returns null for a null date, and
                // unboxing that into bindLong's long throws NullPointerException.
                stmt.bindLong(11, __timestampConverter.toLong(value.getDate()));
            }
        };
        this.__deletionAdapterOfFavourite = new EntityDeletionOrUpdateAdapter<Favourite>(__db) {
            @Override
            public String createQuery() {
                // Only the key is bound, so any Favourite carrying the right _id deletes that row,
                // whatever its other fields hold.
                return "DELETE FROM `Favourite` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Favourite value) {
                stmt.bindLong(1, value.get_id());
            }
        };
        this.__preparedStmtOfDeleteAllFavourite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Favourite";
            }
        };
    }

    @Override
    public void insert(Favourite favourite) {
        // Room's check that this blocking call is not made inside a suspending transaction on the
        // current thread; it throws if it is.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFavourite.insert(favourite);
            // Marking success before endTransaction commits the change; if the insert throws, this
            // line is skipped and endTransaction in the finally block rolls the change back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Favourite favourite) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfFavourite.handle(favourite);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllFavourite() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the finally
        // block after it ends, so it goes back to the holder for reuse even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavourite.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllFavourite.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Favourite>> getAllFavourites() {
        // The query has no bound arguments, hence the 0; rows come newest date_create first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Favourite ORDER BY date_create DESC", 0);
        // The lambda runs each time the LiveData refreshes, which happens again after any write to
        // Favourite; false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Favourite"}, false, () -> {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // The list is sized to the row count, so an empty table gives an empty list rather
                // than null.
                final List<Favourite> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // Arguments must keep Favourite's constructor order; each column is found by
                    // name, so a missing column throws IllegalArgumentException instead of reading
                    // the wrong index.
                    _result.add(new Favourite(
                            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "_id")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "word")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "stripword")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "definition")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "keywords")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "synonym")),
                            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "filename")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "picture")),
                            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "sound")),
                            __timestampConverter.toDate(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "date_create")))));
                }
                return _result;
            } finally {
                // The cursor is closed even when reading a row fails, so a failed refresh does not
                // leak it.
                _cursor.close();
            }
        });
    }

    public static List<Class<?>> getRequiredConverters() {
        // Reports no type converters for Room to supply, because this class creates its own
        // TimestampConverter.
        return Collections.emptyList();
    }
}
