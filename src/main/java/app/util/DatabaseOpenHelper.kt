package app.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Creates the dictionary table from the sample data in assets/dictionary.tsv: one entry a line,
 * fields tab-separated (_id, word, definition, synonym, filename, picture), "\n" in a definition
 * standing for a line break, lines starting with # left out.
 */
open class DatabaseOpenHelper(
    private val context: Context,
    name: String,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE dictionary (_id INTEGER PRIMARY KEY, field1 TEXT NOT NULL, field2 TEXT NOT NULL, field3 TEXT NOT NULL, field4 TEXT NOT NULL, field5 INTEGER NOT NULL)")
        val insert = db.compileStatement("INSERT INTO dictionary VALUES (?, ?, ?, ?, ?, ?)")
        context.assets.open("dictionary.tsv").bufferedReader().useLines { lines ->
            lines.filter { it.isNotBlank() && !it.startsWith("#") }.forEach { line ->
                val fields = line.split("\t")
                insert.clearBindings()
                insert.bindLong(1, fields[0].toLong())
                insert.bindString(2, fields[1])
                insert.bindString(3, fields[2].replace("\\n", "\n"))
                insert.bindString(4, fields[3])
                insert.bindString(5, fields[4])
                insert.bindLong(6, fields[5].toLong())
                insert.executeInsert()
            }
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
