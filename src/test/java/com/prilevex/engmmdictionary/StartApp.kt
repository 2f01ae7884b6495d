/*
 * Follows a real launch path. It finds the launcher activity through the package manager, starts
 * it and runs the main looper five simulated seconds. It then builds whichever screen the Intent
 * started next, rather than naming that class. It polls until more than two visible texts appear
 * and prints them. Finally it renders the decor view at a fixed 1080 by 1920 size into a PNG. The
 * texts helper walks the view tree depth first: it skips hidden views and reads a WebView's
 * content from the HTML it was last given.
 */
package com.prilevex.engmmdictionary

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: starts the launcher activity as Android does, lets the splash run
 * its course, prints what the next screen shows and saves its picture as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The !! makes the run fail at once if the manifest declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        println("Launcher: ${launcher.name}")
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        // Advances the main looper's clock by five seconds so the splash's delayed posts run
        // before its started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val next: Intent = shadowOf(splash).nextStartedActivity ?: error("The splash opened no screen")
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
            .setup().get()
        // Each pass advances one simulated second; more than two texts is the cue that the
        // screen's data has arrived. awaitUntil stops with a timeout after five real seconds.
        awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); texts(screen.window.decorView).size > 2 }
        println("Screen: ${screen.javaClass.name}")
        println("Title: ${screen.title}")
        val root = screen.window.decorView
        texts(root).forEach { println("Text: $it") }
        // A decor view that was never attached has no size, so it is measured and laid out at
        // exactly 1080 by 1920 before drawing; otherwise draw would have no area to paint.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/start-screen.png")
    }

    /**
     * Collects visible text in child order; a hidden view contributes nothing, and neither do its
     * children.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // A WebView's text is the last HTML passed to loadDataWithBaseURL, flattened to plain text
        // and trimmed; a WebView never given any yields no entry.
        view is WebView -> listOfNotNull(shadowOf(view).lastLoadDataWithBaseURL?.data?.let {
            Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString().trim()
        })
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
