/*
 * An immutable favourite-word record that can travel through an Android Parcel. writeToParcel
 * writes its twelve fields in declaration order, and Creator.createFromParcel reads them back in
 * exactly that order, so any field change must update both lists together. CREATOR is the static
 * field Android looks up to rebuild instances.
 */
package com.prilevex.engmmdictionary.data.local.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class MyFavourite(
    val _id: Int,
    val wordId: Int,
    val word: String,
    val stripword: String,
    val title: String,
    val definition: String,
    val keywords: String,
    val synonym: String,
    val filename: String,
    val picture: Int,
    val sound: Int,
    val date: Date
) : Parcelable {
    /**
     * No field carries a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(_id)
        dest.writeInt(wordId)
        dest.writeString(word)
        dest.writeString(stripword)
        dest.writeString(title)
        dest.writeString(definition)
        dest.writeString(keywords)
        dest.writeString(synonym)
        dest.writeString(filename)
        dest.writeInt(picture)
        dest.writeInt(sound)
        // The Date goes through Java serialization and is restored with readSerializable plus a
        // cast.
        dest.writeSerializable(date)
    }

    class Creator : Parcelable.Creator<MyFavourite> {
        /**
         * Every string read is forced non-null, so a parcel holding a null for any of the seven
         * strings throws a NullPointerException here.
         */
        override fun createFromParcel(parcel: Parcel) = MyFavourite(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readSerializable() as Date
        )

        override fun newArray(size: Int) = arrayOfNulls<MyFavourite>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyFavourite> = Creator()
    }
}
