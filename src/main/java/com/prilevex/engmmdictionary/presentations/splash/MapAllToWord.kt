package com.prilevex.engmmdictionary.presentations.splash

import com.prilevex.engmmdictionary.data.model.Word
import com.prilevex.engmmdictionary.data.model.DictionaryHolder

fun SplashViewModel.mapAllToWord() {
    // Appends without clearing, so calling this twice duplicates every word.
    DictionaryHolder.words.addAll(DictionaryHolder.dictionaries.map { Word(it._id, it.word) })
}
