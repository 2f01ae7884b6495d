/*
 * Checks the definition, meaning, favourites, recents and about screens against the Room database
 * that DI gives the app. home starts the app through the splash and keeps that database. words
 * reads it on a worker thread, because Room refuses queries on the main thread. Each check polls
 * with awaitUntil until the rows or the page appear. List rows are taken from RecyclerView holders
 * after layout, and swipes call the callbacks' onSwiped directly.
 */
package com.prilevex.engmmdictionary.presentations

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.awaitUntil
import com.prilevex.engmmdictionary.data.local.AppDatabase
import com.prilevex.engmmdictionary.data.model.Dictionary
import com.prilevex.engmmdictionary.data.model.Word
import com.prilevex.engmmdictionary.idle
import com.prilevex.engmmdictionary.page
import com.prilevex.engmmdictionary.presentations.about.AboutActivity
import com.prilevex.engmmdictionary.presentations.definition.DefinitionActivity
import com.prilevex.engmmdictionary.presentations.definition.MeaningActivity
import com.prilevex.engmmdictionary.presentations.favourite.FavouriteFragment
import com.prilevex.engmmdictionary.presentations.favourite.SwipeToDeleteCallback
import com.prilevex.engmmdictionary.presentations.home.HomeActivity
import com.prilevex.engmmdictionary.presentations.recent.RecentFragment
import com.prilevex.engmmdictionary.presentations.recent.RecentSwipeCallback
import com.prilevex.engmmdictionary.presentations.recent.RecentViewModel
import com.prilevex.engmmdictionary.startHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Set only by home, so words can be used only after home has run in a test.
     */
    private lateinit var database: AppDatabase

    /** The words in a table of the program's database, the one Hilt hands the screens. */
    private fun words(table: String): List<String> {
        var words = listOf<String>()
        thread {
            // table may carry a WHERE clause, as callers pass Recent WHERE activity = ...; it is
            // pasted into the SQL as is, and rows come ordered by _id.
            words = database.query("SELECT word FROM $table ORDER BY _id", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        }.join()
        return words
    }

    private fun home() = startHome().also { database = ViewModelProvider(it)[RecentViewModel::class.java].dependencies.localDataSource }

    /**
     * Opens DefinitionActivity the way a search tap does, with a Word of this id and word in the
     * word extra.
     */
    private fun definition(id: Int, word: String) = Robolectric.buildActivity(DefinitionActivity::class.java,
        Intent(app, DefinitionActivity::class.java).putExtra("word", Word(id, word))).setup().get()

    private fun pageOf(activity: Activity): String {
        awaitUntil { idle(0); page(activity.findViewById(R.id.webView)) != null }
        return page(activity.findViewById<WebView>(R.id.webView))!!
    }

    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    private fun rows(list: RecyclerView): List<RecyclerView.ViewHolder> {
        // Waits until the list has rows or a tag is set; layout then creates a holder per position
        // so findViewHolderForAdapterPosition is not null.
        awaitUntil { idle(1); list.adapter!!.itemCount > 0 || list.tag != null }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!! }
    }

    @Test
    fun definitionShowsTheEntryStoresARecentSpeaksAndTogglesTheFavourite() {
        home()
        val activity = definition(5, "book")
        val html = pageOf(activity)
        assertTrue(html.contains("<p class=\"desc\">(n) စာအုပ်</p>"))
        assertTrue(html.contains("<p class=\"desc\">volume</p>"))
        // The image path may arrive URL-encoded or not, so both spellings are accepted.
        assertTrue(html.contains("Eng-MM%20Dictionary/book.png") || html.contains("Eng-MM Dictionary/book.png"))
        assertEquals("book", activity.title)
        // Opening a definition stores a Search Definition recent.
        awaitUntil { idle(0); "book" in words("Recent WHERE activity = 'Search Definition'") }
        shadowOf(activity).clickMenuItem(R.id.btn_audio)
        assertEquals("book", spoken())
        shadowOf(activity).clickMenuItem(R.id.btn_favorites)
        // The first tap adds the favourite; a later DefinitionActivity for the same word shows the
        // filled star, and tapping it there removes the row.
        awaitUntil { idle(0); words("MyFavourite") == listOf("book") }
        val again = definition(5, "book")
        val star = { again.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu.findItem(R.id.btn_favorites).icon }
        awaitUntil { idle(0); shadowOf(star()).createdFromResId == R.drawable.icon_star }
        shadowOf(again).clickMenuItem(R.id.btn_favorites)
        awaitUntil { idle(0); words("MyFavourite").isEmpty() }
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pagesLeaveOutAnEmptySynonymAndShowThePlaceholderOffline() {
        home()
        val plain = pageOf(definition(7, "bone"))
        // bone's sample entry has no synonym and no image.
        assertFalse(plain.contains("Synonym"))
        assertFalse(plain.contains("<img"))
        // With no active network the picture becomes the bundled no_connection image.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertTrue(pageOf(definition(1, "apple")).contains("file:///android_asset/no_connection.png"))
    }

    @Test
    fun meaningShowsADictionarysPageAndSpeaksIt() {
        // MeaningActivity takes the Dictionary straight from its extra, so home is not started
        // first.
        val cat = Dictionary(10, "cat", "(n) ကြောင်", "", "cat", 1)
        val activity = Robolectric.buildActivity(MeaningActivity::class.java,
            Intent(app, MeaningActivity::class.java).putExtra("word", cat)).setup().get()
        val html = pageOf(activity)
        assertTrue(html.contains("(n) ကြောင်") && html.contains("cat.png") && !html.contains("Synonym"))
        shadowOf(activity).clickMenuItem(R.id.menu_tts)
        assertEquals("cat", spoken())
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    /**
     * Selects a drawer item and returns the fragment then in fragment_container.
     */
    private fun open(home: HomeActivity, item: Int): Any {
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        idle(1)
        return home.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
    }

    private fun text(holder: RecyclerView.ViewHolder) = holder.itemView.findViewById<TextView>(R.id.txtWord).text.toString()

    @Test
    fun favouritesListNewestFirstOpenMeaningAndDelete() {
        val home = home()
        // Favouriting book, cat and car with 2 ms gaps gives each a distinct time, so newest first
        // reads car, cat, book.
        for ((id, word) in listOf(5 to "book", 10 to "cat", 9 to "car")) {
            val definition = definition(id, word)
            shadowOf(definition).clickMenuItem(R.id.btn_favorites)
            awaitUntil { idle(0); word in words("MyFavourite") }
            Thread.sleep(2)
        }
        val fragment = open(home, R.id.nav_favourite) as FavouriteFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcvFavourite)
        assertEquals(listOf("car", "cat", "book"), rows(list).map(::text))
        rows(list)[1].itemView.performClick()
        val meaning = shadowOf(home).nextStartedActivity
        assertEquals(MeaningActivity::class.java.name, meaning.component!!.className)
        // The extra's definition field is the word, a newline, then the stored definition.
        assertEquals(Dictionary(10, "cat", "cat\n(n) ကြောင်", "", "cat", 1), meaning.getParcelableExtra<Dictionary>("word"))
        shadowOf(home).clickMenuItem(android.R.id.home)
        // Swiping row 0, car, deletes it, leaving book and cat in _id order.
        SwipeToDeleteCallback(fragment).onSwiped(rows(list)[0], ItemTouchHelper.LEFT)
        awaitUntil { idle(0); words("MyFavourite") == listOf("book", "cat") }
        // Delete all in the menu empties the favourites table.
        shadowOf(home).clickMenuItem(R.id.action_delete_all)
        awaitUntil { idle(0); words("MyFavourite").isEmpty() }
    }

    @Test
    fun recentsListSearchedDefinitionsNewestFirstOpenMeaningAndDelete() {
        val home = home()
        // water is opened before boat, so boat is newer and listed first.
        for ((id, word) in listOf(13 to "water", 6 to "boat")) {
            definition(id, word)
            awaitUntil { idle(0); word in words("Recent WHERE activity = 'Search Definition'") }
            Thread.sleep(2)
        }
        val fragment = open(home, R.id.nav_recent) as RecentFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("boat", "water"), rows(list).map(::text))
        rows(list)[1].itemView.performClick()
        // Recents open MeaningActivity with a Dictionary extra, as favourites do.
        assertEquals("water", shadowOf(home).nextStartedActivity.getParcelableExtra<Dictionary>("word")!!.word)
        shadowOf(home).clickMenuItem(android.R.id.home)
        // A right swipe also deletes, removing boat and keeping water.
        RecentSwipeCallback(fragment).onSwiped(rows(list)[0], ItemTouchHelper.RIGHT)
        awaitUntil { idle(0); "boat" !in words("Recent WHERE activity = 'Search Definition'") && "water" in words("Recent WHERE activity = 'Search Definition'") }
        shadowOf(home).clickMenuItem(R.id.action_delete_all)
        awaitUntil { idle(0); words("Recent WHERE activity = 'Search Definition'").isEmpty() }
        // Delete all clears only Search Definition rows; the splash's Word of the day rows stay.
        assertTrue(words("Recent").isNotEmpty())
    }

    @Test
    fun aboutShowsTheVersionOpensTheLinkAndCloses() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("2.6", about.findViewById<TextView>(R.id.tvVersion).text.toString())
        about.findViewById<TextView>(R.id.tvLink).performClick()
        val link = shadowOf(about).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, link.action)
        // The link opens with ACTION_VIEW on the about_link string; the close button then finishes
        // the screen.
        assertEquals(app.getString(R.string.about_link), link.dataString)
        about.findViewById<Button>(R.id.btnClose).performClick()
        assertTrue(about.isFinishing)
    }
}
