package com.prilevex.engmmdictionary

import android.os.Looper
import android.webkit.WebView
import androidx.lifecycle.LiveData
import com.prilevex.engmmdictionary.presentations.home.HomeActivity
import com.prilevex.engmmdictionary.presentations.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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

fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/** The page a WebView was last given. */
fun page(view: WebView): String? = shadowOf(view).lastLoadDataWithBaseURL?.data

/** Starts the app as the launcher does and returns the screen the splash opens, once it shows. */
fun startHome(): HomeActivity {
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    idle(3)
    val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    awaitUntil { idle(1); page(home.findViewById(R.id.web_view)) != null }
    return home
}
