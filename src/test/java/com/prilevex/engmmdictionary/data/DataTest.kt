/*
 * Exercises the data layer without screens: the bundled dictionary database, the Room database
 * from DatabaseModule, and the view models that write favourites, recents and words of the day
 * into it. Each test writes through one object and reads back through a LiveData with await. await
 * observes until a value passes the given check, so assertions wait for Room's background work.
 * AppViewModel and its command actions are checked the same way through their own repository.
 */
package com.prilevex.engmmdictionary.data

import app.data.command.ClearFavouritesAction
import app.data.command.ClearRecentsByActivityAction
import app.dictionary.DictionaryDatabase
import app.history.Favourite
import app.history.Recent as HistoryRecent
import app.viewmodel.AppViewModel
import com.prilevex.engmmdictionary.await
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite
import com.prilevex.engmmdictionary.data.local.entities.Recent
import com.prilevex.engmmdictionary.data.model.DictionaryHolder
import com.prilevex.engmmdictionary.data.model.NotificationPayload
import com.prilevex.engmmdictionary.di.DatabaseModule
import com.prilevex.engmmdictionary.presentations.definition.DefinitionViewModel
import com.prilevex.engmmdictionary.presentations.favourite.FavouriteViewModel
import com.prilevex.engmmdictionary.presentations.recent.RecentViewModel
import com.prilevex.engmmdictionary.presentations.recent.deleteAllRecentsByActivity
import com.prilevex.engmmdictionary.presentations.recent.deleteRecent
import com.prilevex.engmmdictionary.presentations.splash.SplashViewModel
import com.prilevex.engmmdictionary.presentations.splash.insertAllWOD
import com.prilevex.engmmdictionary.presentations.splash.mapAllToWord
import com.prilevex.engmmdictionary.presentations.wordoftheday.WordOfTheDayViewModel
import domain.Dependencies
import domain.FavouriteHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built per test instance by the same provider the app's DI module exposes, so the view models
     * here work against real Room DAOs.
     */
    private val db = DatabaseModule.provideDatabase(app)
    /**
     * Dates are compared as yyyyMMdd numbers, so two times on the same calendar day compare equal.
     */
    private val day = SimpleDateFormat("yyyyMMdd")

    /**
     * Key 0 lets the database assign the key; only the id, activity and date vary, and the word is
     * "word" plus the id.
     */
    private fun recent(id: Int, activity: String, date: Date) =
        Recent(0L, id, activity, "word$id", "", "", "definition", "", "", "", 0, 0, date)

    @Test
    fun dictionaryEntriesComeFromTheSampleData() {
        // Clears the singleton so getInstance builds a fresh one; the next line then checks that a
        // second call returns that same object.
        DictionaryDatabase.instance = null
        val dictionary = DictionaryDatabase.getInstance(app)
        assertSame(dictionary, DictionaryDatabase.getInstance(app))
        dictionary.open()
        // findWord takes an entry's _id.
        assertEquals("book", dictionary.findWord(5).word)
        assertEquals("volume", dictionary.findWord(5).synonym)
        // The pattern is passed with its percent wildcards as written, and the sample data yields
        // only car for it.
        assertEquals(listOf("car"), dictionary.searchWords("%ကား%").map { it.word })
        // The sample data holds 40 entries; other tests here and in the screen tests depend on
        // this count.
        assertEquals(40, dictionary.getAllWords().size)
        // An _id with no entry throws NullPointerException instead of returning null, so callers
        // must pass ids that exist.
        assertThrows(NullPointerException::class.java) { dictionary.findWord(999) }
        dictionary.close()
    }

    @Test
    fun favouriteStoredByDefinitionShowsInFavouritesUntilRemoved() {
        val definition = DefinitionViewModel(db.favouriteDao, db.recentDao)
        val favourites = FavouriteViewModel(FavouriteHolder(db))
        definition.insertFavourite(MyFavourite(0, 7, "bone", "", "", "(n) အရိုး", "", "", "", 0, 0, Date(1000)))
        definition.insertFavourite(MyFavourite(0, 9, "car", "", "", "(n) ကား", "", "", "", 0, 0, Date(2000)))
        // Favourites come newest first by date: car at 2000 ms precedes bone at 1000 ms. The await
        // waits for size 2 because earlier emissions can hold fewer rows.
        assertEquals(listOf("car", "bone"), favourites.favourites.await { it.size == 2 }.map { it.word })
        // removeFavourite takes the word id, not the row key, so 9 removes car and leaves bone
        // with wordId 7.
        definition.removeFavourite(9)
        assertEquals(listOf(7), favourites.favourites.await { it.size == 1 }.map { it.wordId })
        // deleteFavourite takes the row object itself, here the only one left.
        favourites.deleteFavourite(favourites.favourites.await().single())
        favourites.favourites.await { it.isEmpty() }
        // Reinserting gives deleteAllFavourites something to clear.
        definition.insertFavourite(MyFavourite(0, 7, "bone", "", "", "", "", "", "", 0, 0, Date()))
        favourites.favourites.await { it.size == 1 }
        favourites.deleteAllFavourites()
        favourites.favourites.await { it.isEmpty() }
    }

    @Test
    fun splashLoadsTheDictionaryAndDatesWordsOfTheDayBack() {
        // Constructing the view model already fills DictionaryHolder.dictionaries, as the next
        // line checks; words stays unfilled until mapAllToWord is called.
        val splash = SplashViewModel(app, Dependencies(db, NotificationPayload(db.recentDao)))
        assertEquals(40, DictionaryHolder.dictionaries.size)
        splash.mapAllToWord()
        assertEquals("apple", DictionaryHolder.words.first().word)
        assertEquals(1, DictionaryHolder.words.first()._id)
        // Each word gets a date one day earlier than the one before it: apple today, apply
        // yesterday and appear two days ago, all under the Word of the day activity.
        splash.insertAllWOD(DictionaryHolder.dictionaries.take(3))
        val words = db.recentDao.getRecentsByActivity("Word of the day").await { it.size == 3 }
        assertEquals(listOf("apple", "apply", "appear"), words.map { it.word })
        val today = day.format(Date()).toLong()
        assertEquals(today, day.format(words[0].date).toLong())
        // A day is taken as 86,400,000 ms, so two days back is now minus 172,800,000 ms, compared
        // by calendar day.
        assertEquals(day.format(Date(System.currentTimeMillis() - 2 * 86_400_000L)), day.format(words[2].date))
        // The word of the day is the newest row, apple, dated today.
        assertEquals("apple", WordOfTheDayViewModel(db.recentDao).wordOfTheDay.await().word)
    }

    @Test
    fun recentsListSearchedDefinitionsNewestFirstAndDelete() {
        val definition = DefinitionViewModel(db.favouriteDao, db.recentDao)
        val recents = RecentViewModel(Dependencies(db, NotificationPayload(db.recentDao)))
        definition.insertRecent(recent(1, "Search Definition", Date(1000)))
        definition.insertRecent(recent(2, "Word of the day", Date(3000)))
        definition.insertRecent(recent(3, "Search Definition", Date(2000)))
        // Only Search Definition rows are listed, newest first: row 3 dated 2000 ms before row 1
        // dated 1000 ms. Row 2, a Word of the day, is left out.
        val shown = recents.myRecentsByActivity.await { it.size == 2 }
        assertEquals(listOf(3, 1), shown.map { it._key })
        recents.deleteRecent(shown[0])
        assertEquals(listOf(1), recents.myRecentsByActivity.await { it.size == 1 }.map { it._key })
        // Deleting by activity spares other activities, which the final single Word of the day row
        // confirms.
        recents.deleteAllRecentsByActivity("Search Definition")
        recents.myRecentsByActivity.await { it.isEmpty() }
        assertEquals(1, db.recentDao.getRecentsByActivity("Word of the day").await().size)
    }

    @Test
    fun otherVersionsActionsShowThroughAppViewModel() {
        val model = AppViewModel(app)
        model.insertFavourite(Favourite(0L, "apple", "", "", "(n) ပန်းသီး", "", "", "apple", 1, 0, Date()))
        assertTrue(model.allFavourites.await { it.isNotEmpty() }.any { it.word == "apple" })
        // The action is a function object run on its own thread and joined, so the clear is done
        // before await starts polling.
        thread(block = ClearFavouritesAction(model.repository)).join()
        model.allFavourites.await { it.isEmpty() }

        // Empties the words of the day first, so only the two inserted next are counted.
        thread(block = ClearRecentsByActivityAction(model.repository, "Word of the day")).join()
        model.insertRecent(HistoryRecent(0L, 4, "Search Definition", "boat", "", "", "(n) လှေ", "", "ship", "", 0, 0, Date(5000)))
        model.insertRecent(HistoryRecent(0L, 5, "Word of the day", "bone", "", "", "(n) အရိုး", "", "", "", 0, 0, Date(6000)))
        model.insertRecent(HistoryRecent(0L, 6, "Word of the day", "box", "", "", "(n) သေတ္တာ", "", "", "", 0, 0, Date()))
        // With a cutoff of 7000 ms, bone at 6000 ms is returned but box, dated now, is not, so the
        // date acts as an upper bound.
        val words = model.getWordsByCategory("Word of the day", Date(7000)).await { it.isNotEmpty() }
        assertEquals(listOf("bone"), words.map { it.word })
        thread(block = ClearRecentsByActivityAction(model.repository, "Search Definition")).join()
        model.getAllRecents("Search Definition", Date()).await { it.isEmpty() }
        // With the cutoff at now, both words of the day qualify.
        assertEquals(2, model.getWordsByCategory("Word of the day", Date()).await().size)
    }
}
