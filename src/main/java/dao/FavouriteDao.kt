/*
 * Writes and observes MyFavourite rows: inserts run the insertion adapter inside a transaction,
 * deletes run one statement each through the shared write helper, and reads are LiveData queries
 * rerun whenever the MyFavourite table changes. Dates go in as epoch milliseconds and come back
 * through Date, so binding and reading must keep that unit.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite
import java.util.Date

/**
 * The MyFavourite table's DAO, built with the database (see AppDatabase_Impl).
 */
class FavouriteDao(private val database: RoomDatabase) {

    /**
     * Made once per DAO; an _id of 0 is bound through nullif as NULL, and a row that conflicts
     * aborts the insert.
     */
    private val insertionAdapter = object : EntityInsertionAdapter<MyFavourite>(database) {
        override fun createQuery() = "INSERT OR ABORT INTO `MyFavourite` (`_id`,`wordId`,`word`,`stripword`,`title`,`definition`,`keywords`,`synonym`,`filename`,`picture`,`sound`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        // Values follow the column order of the query above; changing one list without the other
        // shifts every value into the wrong column.
        override fun bind(statement: SupportSQLiteStatement, entity: MyFavourite) = with(entity) {
            SimpleSQLiteQuery.bind(statement, arrayOf(_id, wordId, word, stripword, title, definition, keywords, synonym, filename, picture, sound, date.time))
        }
    }

    suspend fun insertWord(favourite: MyFavourite) = database.transaction { insertionAdapter.insert(favourite) }

    suspend fun deleteWord(favourite: MyFavourite) = database.write("DELETE FROM `MyFavourite` WHERE `_id` = ?", favourite._id)

    suspend fun deleteAllWords() = database.write("DELETE FROM `MyFavourite`")

    /**
     * Deletes every row with that wordId, so duplicates of one entry all go.
     */
    suspend fun deleteByWordId(wordId: Int) = database.write("DELETE FROM `MyFavourite` WHERE `wordId` = ?", wordId)

    /** Whether the entry is a favourite, as that changes. */
    fun isFavourite(wordId: Int): LiveData<Boolean> =
        database.observe("MyFavourite", "SELECT `wordId` FROM `MyFavourite` WHERE `wordId` = ?", wordId) { 1 }.map { it.isNotEmpty() }

    /** All favourites, newest first. */
    fun getAllFavourites(): LiveData<List<MyFavourite>> =
        database.observe("MyFavourite", "SELECT * FROM `MyFavourite` ORDER BY `date` DESC") {
            MyFavourite(
                it.number("_id").toInt(), it.number("wordId").toInt(), it.text("word"), it.text("stripword"),
                it.text("title"), it.text("definition"), it.text("keywords"), it.text("synonym"), it.text("filename"),
                it.number("picture").toInt(), it.number("sound").toInt(), Date(it.number("date"))
            )
        }
}
