package com.prilevex.engmmdictionary.data.model

/** The dictionary's entries, loaded once by the splash, and their words for the search. */
object DictionaryHolder {
    val dictionaries: ArrayList<Dictionary> = ArrayList()
    val words: ArrayList<Word> = ArrayList()
}
