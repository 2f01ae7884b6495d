/*
 * Defines the Room table Favourite. Each row holds a saved entry's word and text fields, picture
 * and sound ints, and a date, which FavouriteDao sorts newest first.
 */
package app.history

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.Date

@Entity
data class Favourite(
    @PrimaryKey(autoGenerate = true) @NonNull val _id: Long,
    @ColumnInfo(name = "word") @NonNull val word: String,
    @ColumnInfo(name = "stripword") @NonNull val stripword: String,
    @ColumnInfo(name = "title") @NonNull val title: String,
    @ColumnInfo(name = "definition") @NonNull val definition: String,
    @ColumnInfo(name = "keywords") @NonNull val keywords: String,
    @ColumnInfo(name = "synonym") @NonNull val synonym: String,
    @ColumnInfo(name = "filename")@NonNull val filename: String,
    @ColumnInfo(name = "picture") @NonNull val picture: Int,
    @ColumnInfo(name = "sound") @NonNull val sound: Int,
    @ColumnInfo(name = "date") @NonNull val date: Date
) : Serializable
