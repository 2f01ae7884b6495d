/*
 * Drives fragments, the splash activity and the update dialog under Robolectric: a Host activity
 * stands in for the listeners the fragments call, AppViewModel seeds and reads the data they
 * observe, and the await helpers block until a LiveData value matches. Each test starts with
 * favourites and both recent activities cleared and ends with the host destroyed and the shared
 * DictionaryDatabase instance dropped. Views are read by id after draining the main looper, and
 * speech is checked on the last ShadowTextToSpeech instance.
 */
package app.ui

import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.data.command.ClearFavouritesAction
import app.data.command.ClearRecentsByActivityAction
import app.dictionary.DictionaryDatabase
import app.dictionary.DictionaryOpenHelper
import app.dictionary.model.AppUpdate
import app.dictionary.model.Dictionary
import app.history.Favourite
import app.history.Recent
import app.ui.definition.AppUpdateDialogFragment
import app.ui.definition.DefinitionFragment
import app.ui.definition.DefinitionFragment2
import app.ui.definition.FavouriteFragment
import app.ui.definition.FavouriteListener
import app.ui.definition.PronunciationFragment
import app.ui.definition.RecentFragment
import app.ui.definition.WordOfTheDayFragment
import app.viewmodel.AppViewModel
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.activity.SplashActivity
import com.prilevex.engmmdictionary.await
import com.prilevex.engmmdictionary.awaitUntil
import com.prilevex.engmmdictionary.idle
import com.prilevex.engmmdictionary.page
import com.prilevex.engmmdictionary.presentations.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

/** An activity hosting the other version's fragments as their code expects: it takes their entries. */
class Host : AppCompatActivity(), FavouriteListener, AppUpdateDialogFragment.AppUpdateListener {
    /**
     * Every entry a fragment hands to onWordSelect, in order.
     */
    val selected = mutableListOf<Dictionary>()
    /**
     * "update" or "later" for each answer the update dialog gives.
     */
    val answers = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // A bare FrameLayout with the container id is the whole layout, so show has somewhere to
        // replace into.
        setContentView(FrameLayout(this).apply { id = R.id.fragment_container })
    }

    fun <F : Fragment> show(fragment: F, arguments: Bundle? = null): F {
        fragment.arguments = arguments
        // commitNow runs the replace at once, so the fragment's view exists when show returns;
        // arguments must be set before it.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
        return fragment
    }

    override fun onWordSelect(dictionary: Dictionary) { selected += dictionary }

    override fun onWordDelete(dictionary: Dictionary) {}

    override fun onUpdate() { answers += "update" }

    override fun onLater() { answers += "later" }
}

@RunWith(RobolectricTestRunner::class)
class OtherVersionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A view model of its own on the same application, used to seed rows and read back what the
     * fragments change.
     */
    private val model = AppViewModel(app)
    private val controller = Robolectric.buildActivity(Host::class.java).setup()
    private val host = controller.get()
    private val day = SimpleDateFormat("yyyyMMdd")
    private val apple = Dictionary(1, "apple", "(n) ပန်းသီး", "", "apple", 1)

    @Before
    fun clear() {
        // Each clear runs on its own thread and is joined, so the tables are empty before the test
        // body starts.
        thread(block = ClearFavouritesAction(model.repository)).join()
        for (activity in listOf("Search Definition", "Word of the day")) {
            thread(block = ClearRecentsByActivityAction(model.repository, activity)).join()
        }
    }

    /** The fragments stop observing the shared database with their host; the next test opens its own dictionary. */
    @After
    fun closeHost() {
        controller.pause().stop().destroy()
        DictionaryDatabase.instance = null
    }

    /**
     * Builds a Recent with _id 0, the definition "(n) " plus the word, and a date daysAgo whole
     * days back: daysAgo 2 subtracts 172,800,000 ms.
     */
    private fun recent(word: String, activity: String, daysAgo: Int) =
        Recent(0L, 0, activity, word, "", "", "(n) $word", "", "", "", 0, 0, Date(System.currentTimeMillis() - daysAgo * 86_400_000L))

    /**
     * Drains the looper, then measures and lays the list out at 1080 by 1920 so a holder exists
     * for every position; a row without one fails the !!.
     */
    private fun rows(list: RecyclerView): List<View> {
        idle(1)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun swipe(list: RecyclerView, row: Int) {
        // single fails unless exactly one ItemTouchHelper is attached as a decoration.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // Its callback is private, so it is read by reflection and onSwiped is called directly
        // with a left swipe, skipping any gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(row)!!, ItemTouchHelper.LEFT)
    }

    /** Leaves the shown fragment for another on the back stack, then comes back to it. */
    private fun comeBack() {
        // Going onto the back stack destroys the fragment's view but keeps the fragment, so
        // popping recreates the view and runs its setup again.
        host.supportFragmentManager.beginTransaction().replace(R.id.fragment_container, Fragment()).addToBackStack(null).commit()
        host.supportFragmentManager.executePendingTransactions()
        host.supportFragmentManager.popBackStackImmediate()
    }

    /**
     * What the most recently created TextToSpeech engine was last asked to speak.
     */
    private fun spoken() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    private fun pageOf(view: WebView): String {
        // The page arrives asynchronously, so the looper is drained until page returns something.
        awaitUntil { idle(0); page(view) != null }
        return page(view)!!
    }

    @Test
    fun otherSplashSeedsElevenWordsOfTheDayAndOpensHome() {
        // Dropped so the splash opens the dictionary rewritten below instead of a cached one.
        DictionaryDatabase.instance = null
        DictionaryOpenHelper(app).writableDatabase.apply {
            execSQL("DELETE FROM dictionary")
            // A recursive query fills the dictionary with 21984 rows, word1 upward, all carrying
            // 'generated', which marks the words of the day seeded from them.
            execSQL("WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 21984) INSERT INTO dictionary SELECT i, 'word' || i, 'generated', '', '', 0 FROM n")
            close()
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for eleven seeded rows; the next line checks they fall on today and each of the
        // ten days before, newest first, compared by yyyyMMdd.
        val seeded = model.getWordsByCategory("Word of the day", Date()).await { list -> list.count { it.definition == "generated" } == 11 }
        assertEquals((0..10).map { day.format(Date(System.currentTimeMillis() - it * 86_400_000L)) }, seeded.map { day.format(it.date) })
        // The splash also stores a number in its preferences; the test pins the value it writes.
        assertEquals(26, SplashActivity.mSharedPreferences.getInt("KEY_WD_VERSION", 0))
        idle(3)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun favouritesHandTheTappedEntryToTheHostAndDelete() {
        // Dates of 1000 and 2000 ms make book the newer favourite, so it is listed first.
        model.insertFavourite(Favourite(0L, "apple", "", "", "(n) ပန်းသီး", "", "", "apple", 1, 0, Date(1000)))
        model.insertFavourite(Favourite(0L, "book", "", "", "(n) စာအုပ်", "", "volume", "book", 1, 0, Date(2000)))
        model.allFavourites.await { it.size == 2 }
        val fragment = host.show(FavouriteFragment())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerFavorite)
        assertEquals(listOf("book", "apple"), rows(list).map { it.findViewById<TextView>(R.id.txtFavourite).text.toString() })
        rows(list)[1].performClick()
        // Tapping row 1 hands the host apple as a Dictionary whose id is 0.
        assertEquals(Dictionary(0, "apple", "(n) ပန်းသီး", "", "apple", 1), host.selected.single())
        shadowOf(host).clickMenuItem(android.R.id.home)
        // Swiping row 0 removes book and leaves apple.
        swipe(list, 0)
        model.allFavourites.await { it.map { f -> f.word } == listOf("apple") }
        shadowOf(host).clickMenuItem(R.id.action_delete_all)
        model.allFavourites.await { it.isEmpty() }
    }

    @Test
    fun recentsShowSearchedDefinitionsAndReachTheHost() {
        // Cake is newer than boat; moon is a word of the day and must stay out of this list.
        model.insertRecent(recent("boat", "Search Definition", 2))
        model.insertRecent(recent("cake", "Search Definition", 1))
        model.insertRecent(recent("moon", "Word of the day", 0))
        model.getAllRecents("Search Definition", Date()).await { it.size == 2 }
        val fragment = host.show(RecentFragment())
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerRecent)
        val shown = rows(list)
        assertEquals(listOf("cake", "boat"), shown.map { it.findViewById<TextView>(R.id.txtRecent).text.toString() })
        assertEquals("Search Definition", shown[0].findViewById<TextView>(R.id.txtActivity).text.toString())
        shown[1].performClick()
        assertEquals("boat", host.selected.single().word)
        shadowOf(host).clickMenuItem(android.R.id.home)
        // Row 0 is cake, so the swipe leaves boat.
        swipe(list, 0)
        model.getAllRecents("Search Definition", Date()).await { it.map { r -> r.word } == listOf("boat") }
        shadowOf(host).clickMenuItem(R.id.action_delete_all)
        model.getAllRecents("Search Definition", Date()).await { it.isEmpty() }
        // Delete all clears only the searched definitions; moon, the word of the day, remains.
        assertEquals(1, model.getWordsByCategory("Word of the day", Date()).await().size)
    }

    @Test
    fun wordsOfTheDayStepThroughTheirDaysAndSpeak() {
        // Sun is today, moon yesterday and rain two days back.
        model.insertRecent(recent("sun", "Word of the day", 0).copy(filename = "sun", picture = 1))
        model.insertRecent(recent("moon", "Word of the day", 1))
        model.insertRecent(recent("rain", "Word of the day", 2).copy(filename = "apple", picture = 1))
        model.getWordsByCategory("Word of the day", Date()).await { it.size == 3 }
        val fragment = host.show(WordOfTheDayFragment())
        val view = fragment.requireView()
        fun item() = view.findViewById<TextView>(R.id.tvWDItem).text.toString()
        awaitUntil { idle(0); item() == "sun" }
        assertEquals(SimpleDateFormat("dd MMM, yyyy").format(Date()), view.findViewById<TextView>(R.id.tvWDDate).text.toString())
        assertTrue(pageOf(view.findViewById(R.id.wvWordOfTheDayDef)).contains("(n) sun"))
        view.findViewById<View>(R.id.ivWDPrevious).performClick()
        view.findViewById<View>(R.id.ivWDPrevious).performClick()
        // Two clicks reach rain, the oldest; the third has nowhere older to go and rain stays
        // shown.
        view.findViewById<View>(R.id.ivWDPrevious).performClick()
        assertEquals("rain", item())
        view.findViewById<View>(R.id.ivWDSound).performClick()
        assertEquals("rain", spoken())
        view.findViewById<View>(R.id.ivWDNext).performClick()
        assertEquals("moon", item())
        // Inserting even a searched definition sends the fragment back to today's word.
        model.insertRecent(recent("boat", "Search Definition", 0))
        awaitUntil { idle(0); item() == "sun" }
        view.findViewById<View>(R.id.ivWDSound).performClick()
        assertEquals("sun", spoken())
        shadowOf(host).clickMenuItem(R.id.action_voice)
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(host).nextStartedActivityForResult.intent.action)
        val engine = ShadowTextToSpeech.getLastTextToSpeechInstance()
        comeBack()
        // Leaving shuts down the engine the old view used; the recreated view opens on today
        // again.
        assertTrue(shadowOf(engine).isShutdown)
        val again = fragment.requireView()
        awaitUntil { idle(0); again.findViewById<TextView>(R.id.tvWDItem).text.toString() == "sun" }
        again.findViewById<View>(R.id.ivWDPrevious).performClick()
        again.findViewById<View>(R.id.ivWDPrevious).performClick()
        // The fragment is replaced and the looper drained, so work it left pending runs after its
        // view is gone.
        host.show(Fragment())
        idle(1)
    }

    @Test
    fun definitionFragmentsShowTheEntryPronounceAndStoreTheStarredFavourite() {
        val args = Bundle().apply { putSerializable("dictionary", apple) }
        val first = host.show(DefinitionFragment(), args).requireView()
        assertEquals("apple : ", first.findViewById<TextView>(R.id.tvDefWord).text.toString())
        assertTrue(pageOf(first.findViewById(R.id.wvReDefinition)).contains("apple.png"))
        first.findViewById<View>(R.id.ic_pronounce).performClick()
        assertEquals("apple", spoken())

        val second = host.show(DefinitionFragment2(), args).requireView()
        assertTrue(pageOf(second.findViewById(R.id.wvReDefinition)).contains("(n) ပန်းသီး"))
        second.findViewById<View>(R.id.ic_save_favourite).performClick()
        second.findViewById<View>(R.id.ic_save_favourite).performClick()
        // After three taps the stored favourites hold apple exactly once.
        second.findViewById<View>(R.id.ic_save_favourite).performClick()
        host.show(PronunciationFragment())
        // Favourites are read once the definition fragment has been replaced.
        assertEquals(listOf("apple"), model.allFavourites.await { it.isNotEmpty() }.map { it.word })

        // A second entry checks that both fragments render the entry they are given, not only
        // apple.
        val pear = Bundle().apply { putSerializable("dictionary", Dictionary(41, "pear", "(n) pear", "", "pear", 1)) }
        for (fragment in listOf(DefinitionFragment(), DefinitionFragment2())) {
            assertTrue(pageOf(host.show(fragment, pear).requireView().findViewById(R.id.wvReDefinition)).contains("(n) pear"))
        }
        // Each fragment is shown with apple again, then replaced, and the looper drained so their
        // leftover work finishes.
        host.show(DefinitionFragment(), args)
        host.show(DefinitionFragment2(), args)
        host.show(Fragment())
        idle(1)
    }

    @Test
    fun pronunciationSpeaksTheTypedSentenceAgainAfterComingBack() {
        val fragment = host.show(PronunciationFragment())
        fragment.requireView().findViewById<EditText>(R.id.edtSentence).setText("Good morning")
        fragment.requireView().findViewById<View>(R.id.btnUK).performClick()
        assertEquals("Good morning", spoken())
        comeBack()
        fragment.requireView().findViewById<EditText>(R.id.edtSentence).setText("See you")
        fragment.requireView().findViewById<View>(R.id.btnUK).performClick()
        assertEquals("See you", spoken())
        // After coming back the fragment still speaks, and the last engine is not shut down.
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown)
    }

    /**
     * Builds the dialog with its data under the argument key, sets the host as listener, shows it
     * and drains the looper so its view exists.
     */
    private fun dialog(update: AppUpdate): AppUpdateDialogFragment {
        val dialog = AppUpdateDialogFragment()
        dialog.arguments = Bundle().apply { putSerializable("argument_app_update_data", update) }
        dialog.listener = host
        dialog.show(host.supportFragmentManager, "update")
        idle(0)
        return dialog
    }

    @Test
    fun updateDialogShowsTheUpdateAndReachesTheListener() {
        // A forced update cannot be cancelled and hides both close and the direct link.
        val forced = dialog(AppUpdate("New version", "Please update", isForcedUpdate = true, isPlaystoreAvailable = true))
        val view = forced.requireView()
        assertEquals("New version", view.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Please update", view.findViewById<TextView>(R.id.tvDescription).text.toString())
        assertFalse(forced.isCancelable)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ivClose).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnDirectLink).visibility)
        // Play Store answers update and dismisses the dialog.
        view.findViewById<View>(R.id.btnPlayStore).performClick()
        idle(0)
        assertEquals(listOf("update"), host.answers)
        assertFalse(forced.isAdded)

        // Without the Play Store the dialog can be cancelled, and the direct link also answers
        // update.
        val optional = dialog(AppUpdate("New version", "When you like", isForcedUpdate = false, isPlaystoreAvailable = false))
        assertTrue(optional.isCancelable)
        optional.requireView().findViewById<View>(R.id.btnDirectLink).performClick()
        idle(0)
        assertEquals(listOf("update", "update"), host.answers)
        val closed = dialog(AppUpdate("New version", "When you like", isForcedUpdate = false, isPlaystoreAvailable = true))
        // Close dismisses the dialog without calling the listener.
        closed.requireView().findViewById<View>(R.id.ivClose).performClick()
        idle(0)
        assertFalse(closed.isAdded)
        assertEquals(listOf("update", "update"), host.answers)
    }
}
