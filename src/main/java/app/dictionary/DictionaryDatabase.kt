/*
 * Reads dictionary entries from a SQLite file through one shared instance. open() must run before
 * any query, since each query dereferences the database with !!, and close() releases it. Each
 * query maps a row's first six columns, in table order, to a Dictionary as id, word, definition,
 * synonym, filename and picture.
 */
package app.dictionary

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.prilevex.engmmdictionary.data.model.Dictionary

class DictionaryDatabase(context: Context) {
    private val helper: SQLiteOpenHelper = DictionaryOpenHelper(context)

    private var database: SQLiteDatabase? = null
    private var cursor: Cursor? = null

    companion object {
        var instance: DictionaryDatabase? = null

        /**
         * Stores the application context, so the cached instance holds no shorter-lived context.
         * Later calls return the cached instance whatever context they pass.
         */
        fun getInstance(context: Context): DictionaryDatabase =
            instance ?: DictionaryDatabase(context.applicationContext).also { instance = it }
    }

    fun close() { database?.close() }

    fun open() { database = helper.writableDatabase }

    @SuppressLint("Recycle")
    fun findWord(key: Int): Dictionary {
        // If several rows match, the last one wins. If none matches, result stays null and the
        // final !! throws.
        var result: Dictionary? = null
        cursor = database!!.rawQuery("select * from dictionary where _id ='$key' limit 200", arrayOf())
        while (cursor!!.moveToNext()) {
            val id = cursor!!.getInt(0)
            val word = cursor!!.getString(1).toString()
            val definition = cursor!!.getString(2).toString()
            val synonym = cursor!!.getString(3).toString()
            val filename = cursor!!.getString(4).toString()
            val picture = cursor!!.getInt(5)
            result = Dictionary(id, word, definition, synonym, filename, picture)
        }
        cursor!!.close()
        return result!!
    }

    @SuppressLint("Recycle")
    fun searchWords(keyword: String): ArrayList<Dictionary> {
        var result = ArrayList<Dictionary>()
        // The keyword is bound exactly as given, so LIKE matches the whole field2 value unless the
        // caller includes % or _ wildcards.
        cursor = database!!.rawQuery("select * from dictionary where field2 like ? limit 200", arrayOf(keyword))
        while (cursor!!.moveToNext()) {
            val id = cursor!!.getInt(0)
            val word = cursor!!.getString(1)
            val definition = cursor!!.getString(2)
            val synonym = cursor!!.getString(3)
            val filename = cursor!!.getString(4)
            val picture = cursor!!.getInt(5)
            result.add(Dictionary(id, word, definition, synonym, filename, picture))
        }
        cursor!!.close()
        return result
    }

    /**
     * generateSequence stops at the first null, which comes when moveToNext fails. toList reads
     * every row before use closes the cursor.
     */
    fun getAllWords(): List<Dictionary> = database!!.rawQuery("select * from dictionary order by _id", null).use { c ->
        generateSequence { if (c.moveToNext()) Dictionary(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5)) else null }.toList()
    }
}
