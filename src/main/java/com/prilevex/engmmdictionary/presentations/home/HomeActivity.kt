/*
 * The home screen holds a navigation drawer, a toolbar search view and one fragment container, and
 * swaps the fragment shown there in response to drawer choices, typed or spoken searches and back
 * presses. Navigation branches write the shared fields fragment and currentFragmentTag, then
 * commit a replace transaction that reads them back through getCurrentFragment. Typed and spoken
 * queries filter DictionaryHolder.words by prefix into matchedWords, which is handed to a
 * SearchResultFragment as arguments. In parallel, onCreate starts an in-app update check that
 * onResume picks up again, and initialises LevelPlay, whose success callback builds and loads a
 * banner into the ad container.
 */
package com.prilevex.engmmdictionary.presentations.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit

import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.ironsource.mediationsdk.IronSource
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.data.model.DictionaryHolder
import com.prilevex.engmmdictionary.data.model.Word
import com.prilevex.engmmdictionary.presentations.BaseActivity
import com.prilevex.engmmdictionary.presentations.about.AboutActivity
import com.prilevex.engmmdictionary.presentations.favourite.FavouriteFragment
import com.prilevex.engmmdictionary.presentations.recent.RecentFragment
import com.prilevex.engmmdictionary.presentations.wordoftheday.WordOfTheDayFragment
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

import dagger.hilt.android.AndroidEntryPoint

import databinding.ActivityHomeBinding
import download.DownloadFragment
import game.GameFragment
import search.SearchResultFragment
import update.InAppUpdateHelper

import java.util.ArrayList
import java.util.Locale

/**
 * Implements the drawer item listener, the LevelPlay init listener and the banner listener itself,
 * so all of those callbacks arrive as methods of this activity.
 */
@AndroidEntryPoint(BaseActivity::class)
class HomeActivity : Hilt_HomeActivity(), NavigationView.OnNavigationItemSelectedListener, LevelPlayInitListener,
    LevelPlayBannerAdViewListener {

    private lateinit var binding: ActivityHomeBinding

    /**
     * Every path that commits a replace assigns this first, so getCurrentFragment never reads it
     * unset; a new path that commits without assigning it would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragment: Fragment
    private var bannerAdView: LevelPlayBannerAdView? = null
    private val TAG = "HomeActivity"
    /**
     * Holds at most 25 words from the latest typed or voice search and is cleared when the search
     * view closes. The search-results branch wraps it in a new ArrayList for the arguments, while
     * onQueryTextSubmit puts this field itself into the bundle.
     */
    private val matchedWords: ArrayList<Word> = ArrayList()
    /**
     * Starts empty until the navigateToMenuItem(-1) call in onCreate sets it; onBackPressed
     * compares it with the word-of-the-day tag to decide whether Back leaves the activity.
     */
    private var currentFragmentTag = ""
    /**
     * Used as an item id inside navigateToMenuItem's when, whose branches are tried in order, so a
     * menu id equal to 100 listed earlier would take that branch instead.
     */
    private val searchResultsId = 100

    /**
     * Built lazily, so the helper is only created on first access in onCreate, once the activity
     * exists.
     */
    private val appUpdateHelper by lazy { InAppUpdateHelper(this) }
    private val updateListener: InstallStateUpdatedListener by lazy {
        // Only DOWNLOADED acts on the helper; CANCELED and FAILED only show a message,
        // and other states do nothing.
        InstallStateUpdatedListener { state ->
            when (state.installStatus()) {
                InstallStatus.DOWNLOADING -> {
                    // Handle downloading progress
                }
                InstallStatus.DOWNLOADED -> {
                    // Handle update downloaded, e.g., prompt user to install
                    appUpdateHelper.popupSnackbarForCompleteUpdate()
                }
                InstallStatus.CANCELED -> {
                    // Handle when the user cancels the flow
                    showToast("Update canceled")
                }
                InstallStatus.FAILED -> {
                    // Handle failure
                    showToast("Update failed")
                }
                else -> {
                    // Handle other states
                }
            }
        }
    }

    /**
     * Registered while fields initialise, before the activity is created, as
     * registerForActivityResult requires; the empty callback means a grant and a denial are
     * handled the same way.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be inflated and set as the content view before the findViewById calls
        // and the toolbar setup below can find their views.
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.appBarMain.toolbar)

        // Check for updates
        appUpdateHelper.installStateUpdatedListener = updateListener
        // The listener is attached first so install progress is reported; the task then routes a
        // failed check to onUpdateCheckFailed and a fetched AppUpdateInfo to
        // startUpdateIfAvailable.
        val appUpdateInfoTask = appUpdateHelper.appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnFailureListener { exception -> appUpdateHelper.onUpdateCheckFailed(exception) }
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo -> appUpdateHelper.startUpdateIfAvailable(appUpdateInfo) }

        val drawerLayout: DrawerLayout = findViewById(R.id.drawer_layout)
        val navigationView: NavigationView = findViewById(R.id.nav_view)

        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            binding.appBarMain.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        // Syncs the toolbar icon with the drawer's current open or closed state after the toggle
        // is registered.
        toggle.syncState()

        // Closing the search view goes back to the word of the day, empties the query without
        // submitting it and drops the last matches; returning false lets SearchView still apply
        // its default close behaviour.
        binding.appBarMain.searchView.setOnCloseListener {
            showWordOfTheDay()
            val fragmentManager = supportFragmentManager
            fragmentManager.commit {
                setReorderingAllowed(true)
                replace(R.id.fragment_container, fragment, currentFragmentTag)
            }
            binding.appBarMain.searchView.setQuery("", false)
            matchedWords.clear()
            false
        }

        // A touch anywhere on the search view expands it, and the value performClick returns
        // becomes the touch listener's result.
        binding.appBarMain.searchView.setOnTouchListener { view, _ ->
            binding.appBarMain.searchView.isIconified = false

            //to perform click function to show keyboard
            view.performClick()
        }

        navigationView.setNavigationItemSelectedListener(this)
        // -1 matches no menu id, so the else branch shows the word of the day as the first screen.
        navigateToMenuItem(-1)
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                when {
                    // No rationale is shown; the request is skipped
                    shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    }

                    else -> {
                        // Directly request for required permission
                        permissionLauncher.launch(
                            Manifest.permission.POST_NOTIFICATIONS
                        )
                    }
                }
            }
        }

        binding.appBarMain.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                // The toolbar shows the submitted query instead of the app name while results are
                // displayed.
                binding.appBarMain.toolbar.setTitle(binding.appBarMain.searchView.query)

                fragment = SearchResultFragment()
                // TAG is read from a second, separate instance; the instance stored in fragment is
                // the one placed in the container.
                currentFragmentTag = SearchResultFragment().TAG
                val args = Bundle()
                args.putParcelableArrayList("param1", matchedWords)
                getCurrentFragment().arguments = args

                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }

                // Returning false leaves SearchView free to perform its default submit action.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                // Clearing the text restores the app name and the word-of-the-day screen.
                if (newText.isEmpty()) {
                    binding.appBarMain.toolbar.title = getString(R.string.app_name)
                    navigateToMenuItem(-1)
                } else {
                    // Only the query is lowercased; dictionary words are compared as stored.
                    // Example: typing "ab" with 40 entries starting with "ab" keeps the first 25
                    // in dictionary order and shows them; with only 2 matches nothing changes, and
                    // the toolbar and current screen stay as they were.
                    val text = DictionaryHolder.words.filter { it.word.startsWith(newText.lowercase(Locale.getDefault())) }
                    if (text.count() >= 3) {
                        binding.appBarMain.toolbar.title = binding.appBarMain.searchView.query
                        matchedWords.clear()
                        matchedWords += text.take(25)
                        navigateToMenuItem(searchResultsId)
                    }
                }

                return false
            }
        })

        // LevelPlay.init reports back through onInitSuccess or onInitFailed on this activity,
        // where the banner is created.
        val initRequest = LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build()

        Log.d(TAG, "init ironSource SDK with appKey: YOUR_LEVELPLAY_APP_KEY")
        LevelPlay.init(this, initRequest, this)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        navigateToMenuItem(item.itemId)
        // Returning true marks the tapped item as the selected item in the NavigationView.
        return true
    }

    // region ------- Listener functions ------
    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        Log.d(TAG, "On Init Success")
        // createAdaptiveAdSize can return null, in which case no banner view is created and
        // bannerAdView stays null.
        val adSize = LevelPlayAdSize.createAdaptiveAdSize(this);

        if (adSize != null) {
            // adSize successfully created
            bannerAdView = LevelPlayBannerAdView(this, "YOUR_BANNER_AD_UNIT_ID")
            bannerAdView?.setAdSize(adSize);
            bannerAdView?.setBannerListener(this)

            val parms = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)

            // The banner is inserted at index 0 filling the container; the container is made
            // VISIBLE only once a load succeeds in onAdLoaded.
            binding.appBarMain.contentMain.adContainer.addView(bannerAdView, 0, parms)
            bannerAdView?.loadAd()
        } else {
            Log.d(TAG, "Failed to create banner ad")
        }
    }

    override fun onInitFailed(error: LevelPlayInitError) {
        // Init failure is only logged; no retry is scheduled, so the banner never appears for this
        // activity instance.
        Log.d(TAG, "error = $error")
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        Log.d(TAG, "On AdLoaded Success")
        binding.appBarMain.contentMain.adContainer.visibility = View.VISIBLE
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        // A failed load is only logged and the container's visibility is left unchanged.
        Log.d(TAG, "error = $error")
    }

    /**
     * This and the following callbacks only call the interface defaults and add no behaviour.
     */
    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        super.onAdDisplayed(adInfo)
    }

    override fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {
        super.onAdDisplayFailed(adInfo, error)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        super.onAdClicked(adInfo)
    }

    override fun onAdExpanded(adInfo: LevelPlayAdInfo) {
        super.onAdExpanded(adInfo)
    }

    override fun onAdCollapsed(adInfo: LevelPlayAdInfo) {
        super.onAdCollapsed(adInfo)
    }

    override fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {
        super.onAdLeftApplication(adInfo)
    }

    // endregion

    override fun onBackPressed() {
        // Back first closes an open drawer; otherwise it leaves the activity from the word of the
        // day and returns to the word of the day from any other screen.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers()
        } else {
            if (this.currentFragmentTag == WordOfTheDayFragment().TAG) {
                super.onBackPressed()
                finish()
            } else {
                navigateToMenuItem(-1)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call because the banner exists only if LevelPlay init succeeded and an adaptive
        // size was created.
        bannerAdView?.destroy()
    }

    /**
     * Central dispatcher: fragment branches set fragment and currentFragmentTag, adjust the search
     * view and title, then replace the container. Share, rate and about leave the container as it
     * is, and any unknown id, including -1, falls to the else branch.
     */
    private fun navigateToMenuItem(itemId: Int) {
        when (itemId) {
            R.id.nav_home -> {
                // Handle the home action
                showWordOfTheDay()
                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    setReorderingAllowed(true)
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }
            }
            R.id.nav_favourite -> {
                fragment = FavouriteFragment()
                currentFragmentTag = FavouriteFragment().TAG

                // The search view is hidden on the favourite, recent, download and game screens;
                // showWordOfTheDay and the search-results branch make it visible again.
                binding.appBarMain.searchView.visibility = View.GONE
                binding.appBarMain.toolbar.title = getString(R.string.title_drawer_favourite)
                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    setReorderingAllowed(true)
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }
            }
            R.id.nav_recent -> {

                fragment = RecentFragment()
                currentFragmentTag = RecentFragment().TAG

                binding.appBarMain.searchView.visibility = View.GONE
                binding.appBarMain.toolbar.title = getString(R.string.title_drawer_recent)
                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    setReorderingAllowed(true)
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }
            }
            R.id.nav_download -> {
                fragment = DownloadFragment()
                currentFragmentTag = DownloadFragment().TAG

                binding.appBarMain.searchView.visibility = View.GONE
                binding.appBarMain.toolbar.title = getString(R.string.title_drawer_download)
                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    setReorderingAllowed(true)
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }
            }
            R.id.nav_game_qna -> {

                fragment = GameFragment()
                currentFragmentTag = GameFragment().TAG

                binding.appBarMain.searchView.visibility = View.GONE
                binding.appBarMain.toolbar.title = getString(R.string.title_game_mode)
                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    setReorderingAllowed(true)
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }
            }
            // The toolbar title is not set here; onQueryTextChange sets it before calling this
            // branch, and a voice search leaves the title as it was.
            searchResultsId -> {
                // Show the search results
                binding.appBarMain.searchView.visibility = View.VISIBLE
                fragment = SearchResultFragment()
                currentFragmentTag = SearchResultFragment().TAG
                val args = Bundle()
                args.putParcelableArrayList("param1", ArrayList(matchedWords))
                getCurrentFragment().arguments = args

                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }
            }
            R.id.nav_share -> {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text))
                    type = "text/plain"
                }

                // startActivity throws ActivityNotFoundException if no installed app accepts
                // plain-text ACTION_SEND.
                startActivity(sendIntent)
            }
            R.id.nav_rate -> {
                val toDoToastMsg = getString(R.string.request_toast_msg)
                // Rate only shows a toast; no store page or review flow is opened.
                showToast(toDoToastMsg)
            }
            R.id.nav_about -> {
                val intent = Intent(this@HomeActivity, AboutActivity::class.java)
                startActivity(intent)
            }
            else -> {
                showWordOfTheDay()
                val fragmentManager = supportFragmentManager
                fragmentManager.commit {
                    setReorderingAllowed(true)
                    replace(R.id.fragment_container, getCurrentFragment(), currentFragmentTag)
                }
            }
        }
    }

    private fun getCurrentFragment(): Fragment {
        // Throws UninitializedPropertyAccessException if called before fragment has been assigned.
        return fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The speech branch does not check requestCode, so any RESULT_OK result carrying
        // EXTRA_RESULTS is treated as a voice search.
        if (resultCode == RESULT_OK && data != null) {
            val resultList: ArrayList<String>? = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (resultList != null) {
                // An empty result list makes first() throw NoSuchElementException as soon as the
                // dictionary has any entry.
                val searchResults = DictionaryHolder.words.filter {
                    // Only the first word of the top result is matched, so "apple pie" searches
                    // for "apple". The first word is lowercased, as typed queries are.
                    val firstWord = resultList.first().split(" ").first().lowercase(Locale.getDefault())
                    it.word.startsWith(firstWord)
                }.take(25)
                // Unlike typed search there is no three-match minimum, so even zero matches opens
                // the results screen with an empty list.
                matchedWords.clear()
                matchedWords.addAll(searchResults)
                navigateToMenuItem(searchResultsId)
            }
        }

        // Result of the in-app update flow
        if (requestCode == InAppUpdateHelper.REQUEST_CODE && resultCode == RESULT_OK) {
            // Only RESULT_OK reaches the helper here, because the condition above filters out
            // every other result code.
            appUpdateHelper.handleActivityResult(resultCode)
        }
    }

    /**
     * Sets the word-of-the-day fragment and tag without committing anything, so every caller must
     * commit its own replace transaction afterwards.
     */
    private fun showWordOfTheDay() {
        binding.appBarMain.searchView.visibility = View.VISIBLE
        fragment = WordOfTheDayFragment()
        currentFragmentTag = WordOfTheDayFragment().TAG
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume so an update that is already downloading or waiting to install
        // is picked up again through resumeUpdateIfInProgress.
        val appUpdateInfoTask = appUpdateHelper.appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo -> appUpdateHelper.resumeUpdateIfInProgress(appUpdateInfo) }
        // Forwards the lifecycle to IronSource, paired with IronSource.onPause in onPause.
        IronSource.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this);
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
