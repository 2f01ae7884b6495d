/*
 * Builds and checks the schema of two Room tables from two column strings, so table creation and
 * validation read the same definitions. createAllTables creates the tables and records Room's
 * identity hash in room_master_table. onValidateSchema rebuilds the expected TableInfo of each
 * table from those strings and compares it with what the database reports. onOpen hands the opened
 * database to the AppDatabase.
 */
package callback

import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.prilevex.engmmdictionary.data.local.AppDatabase

/**
 * Each entry has the form "`name` TYPE ..." and entries are joined by ", "; onValidateSchema
 * splits on exactly those separators, so a comma or a doubled space inside a definition breaks the
 * parsing.
 */
private const val FAVOURITE_COLUMNS = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wordId` INTEGER NOT NULL, `word` TEXT NOT NULL, `stripword` TEXT NOT NULL, `title` TEXT NOT NULL, `definition` TEXT NOT NULL, `keywords` TEXT NOT NULL, `synonym` TEXT NOT NULL, `filename` TEXT NOT NULL, `picture` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `date` INTEGER NOT NULL"
private const val RECENT_COLUMNS = "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_key` INTEGER NOT NULL, `activity` TEXT NOT NULL, `word` TEXT NOT NULL, `stripword` TEXT NOT NULL, `title` TEXT NOT NULL, `definition` TEXT NOT NULL, `keywords` TEXT NOT NULL, `synonym` TEXT NOT NULL, `filename` TEXT NOT NULL, `picture` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `date` INTEGER NOT NULL"

/**
 * Creates and validates the program's tables, MyFavourite and Recent (schema version 1); the
 * identity hash is the one AppDatabase_Impl passes to RoomOpenHelper.
 */
class OpenCallback(private val database: AppDatabase) : RoomOpenHelper.Delegate(1) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `MyFavourite` ($FAVOURITE_COLUMNS)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `Recent` ($RECENT_COLUMNS)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single identity row, even when table creation runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fc47fe1c1a6dcd4d8148f7056a2a7429')")
    }

    /**
     * Drops only the two data tables; room_master_table stays.
     */
    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `MyFavourite`")
        db.execSQL("DROP TABLE IF EXISTS `Recent`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) = database.onOpened(db)

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        for ((table, columns) in listOf("MyFavourite" to FAVOURITE_COLUMNS, "Recent" to RECENT_COLUMNS)) {
            // Example: "`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" splits into "`_id`",
            // "INTEGER" and more; destructuring keeps only the first two tokens, so the name
            // becomes _id and the type INTEGER.
            val expected = TableInfo(table, columns.split(", ").associate { column ->
                val (name, type) = column.split(" ")
                val trimmed = name.trim('`')
                // Every column is expected to be NOT NULL with no default value; _id alone has
                // primary-key position 1, and every other column has 0.
                trimmed to TableInfo.Column(trimmed, type, true, if (trimmed == "_id") 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)
            }, emptySet(), emptySet())
            val found = TableInfo.read(db, table)
            // The expected foreign-key and index sets are empty, so a table that has either does
            // not match; validation stops at the first table that differs and reports both forms.
            if (expected != found) {
                return RoomOpenHelper.ValidationResult(false, "$table\n Expected:\n$expected\n Found:\n$found")
            }
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }
}
