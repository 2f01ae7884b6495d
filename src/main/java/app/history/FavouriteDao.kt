/*
 * Room data access for Favourite rows. The list query returns LiveData that emits again whenever
 * the table changes.
 */
package app.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavouriteDao {

    @Query("SELECT * from Favourite ORDER BY date DESC")
    fun getAllFavourites(): LiveData<List<Favourite>>

    /**
     * A row whose _id already exists is skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(favourite: Favourite)

    @Query("DELETE FROM Favourite")
    fun deleteAllFavourite()

    @Delete
    fun delete(favourite: Favourite)
}
