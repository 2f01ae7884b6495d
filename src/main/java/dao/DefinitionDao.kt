package dao

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.OnConflictStrategy
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import app.converter.TimestampConverter
import com.prilevex.engmmdictionary.data.local.entities.Recent
import java.util.concurrent.Callable

private val converter = TimestampConverter()

/** The conflict clause of each Room OnConflictStrategy, by its number. */
private val CONFLICT = arrayOf("", "REPLACE", "ROLLBACK", "ABORT", "FAIL", "IGNORE")

/** Runs [block] in a transaction on Room's executor; observers hear of it when it ends. */
internal suspend fun <T> RoomDatabase.transaction(block: () -> T): T =
    CoroutinesRoom.execute(this, true, Callable { runInTransaction(Callable(block)) })

/** Runs one write statement in a transaction on Room's executor. */
internal suspend fun RoomDatabase.write(sql: String, vararg args: Any) =
    transaction { compileStatement(sql).apply { SimpleSQLiteQuery.bind(this, args) }.executeUpdateDelete() }

/** A query on one table whose rows, read by [row], are observed as they change. */
internal fun <T> RoomDatabase.observe(table: String, sql: String, vararg args: Any, row: (Cursor) -> T): LiveData<List<T>> =
    invalidationTracker.createLiveData(arrayOf(table), false, Callable {
        query(SimpleSQLiteQuery(sql, args)).use { c -> generateSequence { if (c.moveToNext()) row(c) else null }.toList() }
    })

internal fun Cursor.text(column: String): String = getString(getColumnIndexOrThrow(column))

internal fun Cursor.number(column: String): Long = getLong(getColumnIndexOrThrow(column))

private fun Recent.values(): Array<Any> =
    arrayOf(_id, _key, activity, word, stripword, title, definition, keywords, synonym, filename, picture, sound, converter.toLong(date)!!)

private fun Cursor.toRecent() = Recent(
    number("_id"), number("_key").toInt(), text("activity"), text("word"), text("stripword"), text("title"),
    text("definition"), text("keywords"), text("synonym"), text("filename"), number("picture").toInt(),
    number("sound").toInt(), converter.toDate(number("date"))!!
)

/**
 * The Recent table's DAO, built with the database (see AppDatabase_Impl); the words of the day
 * and the searched definitions are both recents, told apart by their activity.
 */
class DefinitionDao(val database: RoomDatabase) {

    fun insertionAdapter(onConflict: Int) = object : EntityInsertionAdapter<Recent>(database) {
        override fun createQuery() = "INSERT OR ${CONFLICT[onConflict]} INTO `Recent` (`_id`,`_key`,`activity`,`word`,`stripword`,`title`,`definition`,`keywords`,`synonym`,`filename`,`picture`,`sound`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Recent) = SimpleSQLiteQuery.bind(statement, entity.values())
    }

    suspend fun insertRecent(recent: Recent) = database.transaction { insertionAdapter(OnConflictStrategy.ABORT).insert(recent) }

    suspend fun updateRecent(recent: Recent) = database.write(
        "UPDATE `Recent` SET `_id` = ?,`_key` = ?,`activity` = ?,`word` = ?,`stripword` = ?,`title` = ?,`definition` = ?,`keywords` = ?,`synonym` = ?,`filename` = ?,`picture` = ?,`sound` = ?,`date` = ? WHERE `_id` = ?",
        *recent.values(), recent._id
    )

    suspend fun deleteRecent(recent: Recent) = database.write("DELETE FROM `Recent` WHERE `_id` = ?", recent._id)

    suspend fun deleteAllRecents() = database.write("DELETE FROM `Recent`")

    suspend fun deleteAllRecentsByActivity(activity: String) =
        database.write("DELETE FROM `Recent` WHERE `activity` = ?", activity)

    /** The recents of one activity, newest first. */
    fun getRecentsByActivity(activity: String): LiveData<List<Recent>> =
        database.observe("Recent", "SELECT * FROM `Recent` WHERE `activity` = ? ORDER BY `date` DESC", activity) { it.toRecent() }

    /** The newest word of the day. */
    fun getWordOfTheDay(): LiveData<Recent> = database.invalidationTracker.createLiveData(arrayOf("Recent"), false, Callable {
        database.query(SimpleSQLiteQuery("SELECT * FROM `Recent` WHERE `activity` = ? ORDER BY `date` DESC LIMIT 1", arrayOf("Word of the day")))
            .use { if (it.moveToFirst()) it.toRecent() else null }
    })
}
