/*
 * Holds a word and its id, which default to an empty string and 0. Its text form is only the word,
 * and it is parcelable by writing the id and then the word.
 */
package com.prilevex.engmmdictionary.data.model

import android.os.Parcel
import android.os.Parcelable

data class Word(val _id: Int = 0, val word: String = "") : Parcelable{
    override fun toString(): String {
        return word
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(_id)
        dest.writeString(word)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Word) return false

        if (_id != other._id) return false
        if (word != other.word) return false

        return true
    }

    /**
     * Uses the same two fields as equals, so equal words share a hash; for an _id of 2 the result
     * is 62 plus the word's hash.
     */
    override fun hashCode(): Int {
        var result = _id
        result = 31 * result + word.hashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<Word> {
        override fun createFromParcel(parcel: Parcel): Word {
            return Word(
                    parcel.readInt(),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Word?> {
            return arrayOfNulls(size)
        }
    }
}
