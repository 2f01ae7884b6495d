/*
 * An immutable recent-lookup record that can travel through an Android Parcel. writeToParcel
 * writes its thirteen fields in declaration order, and Creator.createFromParcel reads them back in
 * the same order and with matching types. For example, _id is written with writeLong and read with
 * readLong, so changing a type or the order on one side breaks the other. CREATOR is the static
 * field Android uses to rebuild instances.
 */
package com.prilevex.engmmdictionary.data.local.entities

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Recent(
    val _id: Long,
    val _key: Int,
    val activity: String,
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
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // _id is a Long, unlike the Int keys that follow, so it must stay paired with readLong.
        dest.writeLong(_id)
        dest.writeInt(_key)
        dest.writeString(activity)
        dest.writeString(word)
        dest.writeString(stripword)
        dest.writeString(title)
        dest.writeString(definition)
        dest.writeString(keywords)
        dest.writeString(synonym)
        dest.writeString(filename)
        dest.writeInt(picture)
        dest.writeInt(sound)
        // The Date is serialized last and must also be read last, via readSerializable and a cast.
        dest.writeSerializable(date)
    }

    class Creator : Parcelable.Creator<Recent> {
        /**
         * All eight string reads are forced non-null, so a null string anywhere in the parcel
         * throws a NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = Recent(
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString()!!,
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

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<Recent>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recent> = Creator()
    }
}
