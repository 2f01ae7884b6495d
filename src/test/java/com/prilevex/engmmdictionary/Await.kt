package com.prilevex.engmmdictionary

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds (Room works on its own threads), for at most 5 s. */
fun awaitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The first value of [data] that satisfies [accept]. */
fun <T> LiveData<T>.await(accept: (T) -> Boolean = { true }): T {
    var seen: T? = null
    val observer = androidx.lifecycle.Observer<T> { if (it != null && accept(it)) seen = it }
    observeForever(observer)
    try {
        awaitUntil { seen != null }
    } finally {
        removeObserver(observer)
    }
    return seen!!
}
