/*
 * Room data access for Recent rows. Both list queries return LiveData sorted newest first, which
 * emits again when the table changes.
 */
package app.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.Date

@Dao
interface RecentDao {

    @Query("SELECT * from Recent ORDER BY date DESC")
    fun getAllRecents(): LiveData<List<Recent>>

    @Query("SELECT * from Recent WHERE activity = :activity ORDER BY date DESC")
    fun getAllRecentByAction(activity: String, date: Date): LiveData<List<Recent>>

    /**
     * Rows with an existing _id are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(recent: Recent)

    /**
     * Removes only rows with exactly this activity tag, so the history of other activities stays.
     */
    @Query("DELETE FROM Recent WHERE activity = :activity")
    fun deleteAllRecentsByActivity(activity: String)

    @Delete
    fun delete(recent: Recent)


}
