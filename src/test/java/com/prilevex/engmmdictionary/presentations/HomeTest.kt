/*
 * Drives the launch flow and the home screen under Robolectric. It covers the splash's
 * word-of-the-day seeding, notification channels and stored preferences. On home it covers the
 * WebView page, search list, voice input, drawer menu, back handling, update snackbar, locale and
 * ad container. idle moves the main looper's clock, so timed steps such as the splash's wait
 * before opening home are checked to the second. The ConfigUtils preferences carry the
 * word-of-the-day version and the last-run day between launches, and tests preset them to imitate
 * earlier runs.
 */
package com.prilevex.engmmdictionary.presentations

import android.app.Activity
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.await
import com.prilevex.engmmdictionary.awaitUntil
import com.prilevex.engmmdictionary.idle
import com.prilevex.engmmdictionary.page
import com.prilevex.engmmdictionary.startHome
import com.prilevex.engmmdictionary.data.model.DictionaryHolder
import com.prilevex.engmmdictionary.data.model.Word
import com.prilevex.engmmdictionary.presentations.about.AboutActivity
import com.prilevex.engmmdictionary.presentations.definition.DefinitionActivity
import com.prilevex.engmmdictionary.presentations.home.HomeActivity
import com.prilevex.engmmdictionary.presentations.recent.RecentViewModel
import com.prilevex.engmmdictionary.presentations.splash.SplashActivity
import com.prilevex.engmmdictionary.presentations.wordoftheday.WordOfTheDayViewModel
import com.prilevex.engmmdictionary.data.local.entities.Recent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import update.InAppUpdateHelper

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("ConfigUtils", Context.MODE_PRIVATE)
    private val day = SimpleDateFormat("yyyyMMdd")

    /**
     * Builds a new splash on each call, so a second call replays launch against whatever
     * preferences and rows the first left behind.
     */
    private fun splash(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun home() = startHome()

    private fun page(home: HomeActivity) = page(home.findViewById<WebView>(R.id.web_view))

    /**
     * Returns each search-result row's text, or an empty list when home shows no results list.
     */
    private fun results(home: HomeActivity): List<String> {
        // One simulated second lets posted search work reach the adapter before it is read.
        idle(1)
        val list = home.findViewById<RecyclerView>(R.id.recList) ?: return emptyList()
        // Measure and layout give the list a size; each position then binds its own new holder, so
        // a row is read whether or not the list attached it.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map {
            val holder = list.adapter!!.createViewHolder(list, 0)
            list.adapter!!.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(R.id.textView).text.toString()
        }
    }

    @Test
    fun splashPicksWordsOfTheDayCreatesChannelsAndOpensHome() {
        val splash = splash()
        // Channels appear after launch rather than at once, so the test polls for the first; the
        // channel named by the app name is checked after it.
        awaitUntil { idle(0); app.getSystemService(NotificationManager::class.java).getNotificationChannel("dictionary_channel") != null }
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel(app.getString(R.string.app_name)))
        // A first run stores 26 as the word-of-the-day version and today's yyyyMMdd number as
        // Latest date.
        assertEquals(26, prefs.getInt("KEY_WD_VERSION", 0))
        assertEquals(day.format(Date()).toLong(), prefs.getLong("Latest date", 0))
        assertEquals(40, DictionaryHolder.words.size)
        // Two simulated seconds in, no screen has opened; one more second and home has been
        // started and the splash is finishing.
        idle(2)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(1)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // In this environment the splash logs an authentication failure under the Auth Status tag,
        // which the test waits for.
        awaitUntil { idle(0); ShadowLog.getLogsForTag("Auth Status").any { it.msg == "Authentication Fail" } }
    }

    @Test
    fun laterRunsAddOneWordPerMissedDayOrNoneOnTheSameDay() {
        // Presets a run three days ago at version 26, so this launch adds words for the missed
        // days and moves Latest date to today.
        prefs.edit().putInt("KEY_WD_VERSION", 26).putLong("Latest date", day.format(Date(System.currentTimeMillis() - 3 * 86_400_000L)).toLong()).commit()
        val splash = splash()
        assertEquals(day.format(Date()).toLong(), prefs.getLong("Latest date", 0))
        // The DAO is reached through a view model's dependencies, so reads hit the same database
        // the splash wrote.
        val recents = ViewModelProvider(splash as ComponentActivity)[RecentViewModel::class.java].dependencies.localDataSource.recentDao
        val words = recents.getRecentsByActivity("Word of the day").await { it.isNotEmpty() }
        idle(1)
        // Expects one to three new words, each dated within the last 3 × 86,400,000 ms.
        assertTrue(words.size in 1..3 && words.all { Date().time - it.date.time < 3 * 86_400_000L })
        idle(1)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // A second launch on the same day adds no rows, as the unchanged count shows, but still
        // opens home.
        val again = splash()
        idle(1)
        assertNotNull(shadowOf(again).nextStartedActivity)
        assertEquals(words.size, recents.getRecentsByActivity("Word of the day").await().size)
    }

    @Test
    fun homeShowsTheNewestWordOfTheDayAndCopiesAndSpeaksItsTexts() {
        val home = home()
        // The page must link the stylesheet and show the newest word of the day as a desc
        // paragraph.
        val word = ViewModelProvider(home)[WordOfTheDayViewModel::class.java].wordOfTheDay.await().word
        assertTrue(page(home)!!.contains("css/style.css") && page(home)!!.contains("<p class=\"desc\">$word</p>"))
        assertEquals(View.GONE, home.findViewById<View>(R.id.progressBar).visibility)
        // Tapping text2 both copies English to the clipboard and speaks it through TextToSpeech.
        home.findViewById<TextView>(R.id.text2).performClick()
        assertEquals("English", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("English", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        val recents = ViewModelProvider(home)[RecentViewModel::class.java].dependencies.localDataSource.recentDao
        // A newer word of the day inserted straight through the DAO must appear on the page
        // without restarting home.
        runBlocking { recents.insertRecent(Recent(0L, 99, "Word of the day", "pear", "", "", "(n) pear", "", "", "pear", 1, 0, Date())) }
        awaitUntil { idle(0); page(home)!!.contains("(n) pear") }
    }

    @Test
    fun voiceMenuAsksForSpeechOrSaysItIsNotSupported() {
        val home = home()
        // Robolectric resolves any intent by default, so the voice item starts the recognizer for
        // a result.
        shadowOf(home).clickMenuItem(R.id.action_voice)
        val asked = shadowOf(home).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        assertEquals("Say a word", asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT))
        // With activity checking on, nothing handles the recognizer intent, so the app shows the
        // not-supported toast instead.
        shadowOf(app).checkActivities(true)
        shadowOf(home).clickMenuItem(R.id.action_voice)
        assertEquals(app.getString(R.string.voice_not_supported), ShadowToast.getTextOfLatestToast())

        shadowOf(app).checkActivities(false)
        // Returning a result for the original request makes home search it; the phrase Water
        // please ends in the single row water.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Water please")))
        assertEquals(listOf("water"), results(home))
    }

    @Test
    fun typingShowsPrefixMatchesAndATapOpensTheDefinition() {
        home()
        val home = home()
        val search = home.findViewById<SearchView>(R.id.searchView)
        search.setQuery("ca", false)
        // Typing ca lists the four entries that start with it, in this order.
        assertEquals(listOf("car", "cat", "cake", "camera"), results(home))
        search.setQuery("dog", false)
        assertEquals(4, results(home).size)
        // Submitting the query gives the same list as typing it.
        search.setQuery("ca", true)
        assertEquals(listOf("car", "cat", "cake", "camera"), results(home))
        val list = home.findViewById<RecyclerView>(R.id.recList)
        // Position 1 is cat; tapping it starts DefinitionActivity with the Word parcel under the
        // word extra.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val opened = shadowOf(home).nextStartedActivity
        assertEquals(DefinitionActivity::class.java.name, opened.component!!.className)
        assertEquals("cat", opened.getParcelableExtra<Word>("word")!!.word)
        // Clearing the query removes the list and brings back the word-of-the-day WebView.
        search.setQuery("", false)
        idle(1)
        assertNull(home.findViewById<RecyclerView>(R.id.recList))
        assertNotNull(home.findViewById<WebView>(R.id.web_view))
    }

    @Test
    fun drawerOpensEachScreenAndBackReturnsToTheWordOfTheDay() {
        val home = home()
        val nav = home.findViewById<NavigationView>(R.id.nav_view)
        // Each of these drawer items replaces home's content, sets the action bar title and hides
        // the search view.
        val titles = mapOf(R.id.nav_favourite to "Favourites", R.id.nav_recent to "Recents",
            R.id.nav_download to "Download", R.id.nav_game_qna to "Game")
        for ((item, title) in titles) {
            nav.menu.performIdentifierAction(item, 0)
            idle(1)
            assertEquals(title, home.supportActionBar!!.title)
            assertEquals(View.GONE, home.findViewById<View>(R.id.searchView).visibility)
        }
        nav.menu.performIdentifierAction(R.id.nav_share, 0)
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(app.getString(R.string.share_app_text), share.getStringExtra(Intent.EXTRA_TEXT))
        // Rate shows a toast here instead of starting any screen.
        nav.menu.performIdentifierAction(R.id.nav_rate, 0)
        assertEquals(app.getString(R.string.request_toast_msg), ShadowToast.getTextOfLatestToast())
        nav.menu.performIdentifierAction(R.id.nav_about, 0)
        assertEquals(AboutActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        val drawer = home.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Back first closes an open drawer without finishing the activity.
        drawer.openDrawer(GravityCompat.START, false)
        home.onBackPressed()
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888))
        // The drawer closes by animation, so the looper is stepped in 50 ms slices with a draw
        // after each; 30 steps cover 1.5 s.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); home.window.decorView.draw(canvas) }
        assertTrue(!drawer.isDrawerOpen(GravityCompat.START) && !home.isFinishing)
        // The second back leaves the drawer screen for the WebView page; only the third finishes
        // the activity.
        home.onBackPressed()
        idle(1)
        assertNotNull(home.findViewById<WebView>(R.id.web_view))
        assertTrue(!home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun updateCheckFailsHereAndADownloadedUpdateOffersARestart() {
        val home = home()
        // The update check logs under InAppUpdateHelper once it has run, here unsuccessfully,
        // which is the cue to continue.
        awaitUntil { idle(1); ShadowLog.getLogsForTag("InAppUpdateHelper").isNotEmpty() }
        // A new helper on home shows the restart snackbar, which is then found in home's decor
        // view.
        val helper = InAppUpdateHelper(home)
        helper.popupSnackbarForCompleteUpdate()
        idle(1)
        val text = home.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("An update has just been downloaded.", text.text.toString())
    }

    @Test
    fun baseActivityAppliesBurmeseOrEnglishAndStoresTheFont() {
        // The flag is stored as the string false or true: false gives the Burmese locale and the
        // zawgyi font, true gives English and sans_serif, applied when an activity starts.
        app.getSharedPreferences("mmEng_Dictionary", Context.MODE_PRIVATE).edit().putString("KEY_UNISUPPORT", "false").commit()
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        // This is the process default locale, so the change persists for later steps in the same
        // test.
        assertEquals("my", Locale.getDefault().language)
        assertEquals("zawgyi", app.getSharedPreferences("mmEng_Dictionary", Context.MODE_PRIVATE).getString("KEY_FONT", null))
        app.getSharedPreferences("mmEng_Dictionary", Context.MODE_PRIVATE).edit().putString("KEY_UNISUPPORT", "true").commit()
        Robolectric.buildActivity(AboutActivity::class.java).setup()
        assertEquals("en", Locale.getDefault().language)
        assertEquals("sans_serif", app.getSharedPreferences("mmEng_Dictionary", Context.MODE_PRIVATE).getString("KEY_FONT", null))
    }

    @Test
    fun adStandInsInitAndTheBannerStaysHiddenWithoutAnAd() {
        val home = home()
        idle(1)
        val container = home.findViewById<android.widget.FrameLayout>(R.id.ad_container)
        // The container holds one child yet stays gone, since no ad loads here.
        assertEquals(1, container.childCount)
        assertEquals(View.GONE, container.visibility)
    }
}
