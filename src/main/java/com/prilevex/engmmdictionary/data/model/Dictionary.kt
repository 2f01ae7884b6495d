/*
 * Represents one dictionary entry (id, word, definition, synonym, file name and an integer picture
 * value) and can be passed between Android components as a Parcelable, which writes the six fields
 * to a Parcel in a fixed order.
 */
package com.prilevex.engmmdictionary.data.model

import android.os.Parcel
import android.os.Parcelable

data class Dictionary(val _id: Int, val word: String, val definition: String, val synonym: String, val filename: String, val picture: Int) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(_id)
        dest.writeString(word)
        dest.writeString(definition)
        dest.writeString(synonym)
        dest.writeString(filename)
        dest.writeInt(picture)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Dictionary> {
        /**
         * Fields are read back in the same order writeToParcel wrote them; a null string in the
         * parcel throws here because of the non-null assertions.
         */
        override fun createFromParcel(parcel: Parcel): Dictionary = Dictionary(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt())

        override fun newArray(size: Int): Array<Dictionary?> {
            return arrayOfNulls(size)
        }
    }
}
