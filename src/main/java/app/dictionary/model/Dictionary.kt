/*
 * Serializable record for one dictionary entry and its picture details.
 */
package app.dictionary.model

import java.io.Serializable

data class Dictionary(val _id: Int, val word: String, val definition: String,val synonym:String,val filename:String,val picture:Int): Serializable {}
