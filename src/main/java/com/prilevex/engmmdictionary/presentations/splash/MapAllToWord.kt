package com.prilevex.engmmdictionary.presentations.splash

import com.prilevex.engmmdictionary.data.model.Word
import com.prilevex.engmmdictionary.data.model.DictionaryHolder

fun SplashViewModel.mapAllToWord() {
    // Clears first, so the list holds each word once however often the splash runs.
    DictionaryHolder.words.clear()
    DictionaryHolder.words.addAll(DictionaryHolder.dictionaries.map { Word(it._id, it.word) })
}
