/*
 * Shows one dictionary entry as an HTML page in a WebView, with favourite toggling, spoken
 * pronunciation and LevelPlay ads. onCreate takes the Word from the intent, finds the Dictionary
 * with the same id in DictionaryHolder, records a Recent row and formats the definition and
 * synonym with TextFormatter. When the entry has a picture, it appends a Firebase Storage image or
 * an offline placeholder before loading the page. The isFavourite flag is shared by the favourites
 * observer, onCreateOptionsMenu and the favourite button. Banner and interstitial ads are created
 * only after LevelPlay initialisation succeeds.
 */
package com.prilevex.engmmdictionary.presentations.definition

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import androidx.activity.viewModels

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.ironsource.mediationsdk.IronSource
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite
import com.prilevex.engmmdictionary.data.local.entities.Recent
import com.prilevex.engmmdictionary.data.model.Dictionary
import com.prilevex.engmmdictionary.data.model.Word
import com.prilevex.engmmdictionary.databinding.ActivityDefinitionBinding
import com.prilevex.engmmdictionary.presentations.BaseActivity
import com.prilevex.engmmdictionary.presentations.splash.isInternetAvailable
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
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

import dagger.hilt.android.AndroidEntryPoint

import java.util.Date
import java.util.Locale

import com.prilevex.engmmdictionary.data.model.DictionaryHolder
import support.text.TextFormatter

/**
 * The activity implements the three LevelPlay listener interfaces, so the init, banner and
 * interstitial callbacks all arrive at this one object.
 */
@AndroidEntryPoint(BaseActivity::class)
class DefinitionActivity : Hilt_DefinitionActivity(), LevelPlayInitListener,
    LevelPlayBannerAdViewListener, LevelPlayInterstitialAdListener {

    companion object {
        /**
         * Starting value of wordId until onCreate copies the id from the intent's Word.
         */
        const val defaultId = 0
    }

    private val tag = "DefinitionActivity"

    /**
     * The view model is created lazily on first access and is scoped to this activity.
     */
    private val viewModel: DefinitionViewModel by viewModels()
    /**
     * Assigned in onCreate; onDestroy and the audio button both assume it has been initialised.
     */
    private lateinit var textToSpeech: TextToSpeech
    /**
     * Set by the favourites observer and flipped locally on each tap; onCreateOptionsMenu reads it
     * to choose the star icon.
     */
    private var isFavourite: Boolean = false
    private var wordId = defaultId
    /**
     * Holds the DictionaryHolder entry whose _id matches the Word; onCreate throws through !! if
     * none matches.
     */
    private var dictionary: Dictionary? = null
    private lateinit var storageRef: StorageReference

    private lateinit var binding: ActivityDefinitionBinding

    private var bannerAdView: LevelPlayBannerAdView? = null
    private var interstitialAd: LevelPlayInterstitialAd? = null

    /**
     * Replaced by the intent's Word in onCreate; the audio button speaks its word text.
     */
    private var word = Word()

    /**
     * Builds the full page around already formatted HTML. onCreate calls it synchronously, or
     * later from a Storage listener when a picture URL has to be fetched first.
     */
    private fun loadDefinitionHtml(definition: String, synonym: String) {
        // The synonym section is only added when there is a synonym to show
        val htmlText = if (synonym.isBlank()) {
            "<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><script src=\"js/script.js\"></script>" +
                definition +
                "<br><br><br></body></HTML>"
        } else {
            "<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><script src=\"js/script.js\"></script>" +
                definition +
                "<hr><p class=\"title\"><a href=\"#\"><b>Synonym</b></a>  <br>\u1021\u101e\u1036\u1000\u103d\u1032\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1010\u1030\u101d\u1031\u102b\u101f\u102c\u101b\u1019\u103b\u102c\u1038</p>\n" +
                        "<p class=\"desc\">" +
                synonym +
                "</p><br><br><br> </body></HTML>"
        }
        // With this base URL, the relative paths css/style.css and js/script.js resolve to files
        // in the app's assets.
        binding.webView.loadDataWithBaseURL(
            "file:///android_asset/",
            htmlText,
            "text/html",
            "utf-8",
            null
        )
    }

    /**
     * The interstitial listener is also this activity, so an interstitial load can reach this
     * callback too; either way it reveals the banner container.
     */
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "On AdLoaded Success")
        binding.bannerContainer.visibility = View.VISIBLE
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        Log.d(tag, "error = $error")
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "adInfo = $adInfo")
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "adInfo = $adInfo")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any code that touches its views, including the ad
        // callbacks that run later.
        binding = ActivityDefinitionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        storageRef = FirebaseStorage.getInstance().reference

        // The "word" extra is required; the !! throws if the caller did not supply it.
        word = intent.getParcelableExtra("word")!!

        this.wordId = word._id
        title = word.word

        // The !! assumes the activity's theme provides an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // A linear search over all loaded entries for the one whose _id equals the Word's id.
        this.dictionary = DictionaryHolder.dictionaries.firstOrNull { item -> item._id == wordId }!!

        val recent = Recent(
            0L,
            dictionary!!._id,
            "Search Definition",
            dictionary!!.word,
            "",
            "",
            dictionary!!.definition,
            "",
            dictionary!!.synonym,
            dictionary!!.filename,
            dictionary!!.picture,
            0,
            Date()
        )

        // onCreate runs again whenever the activity is recreated, for example on rotation; only
        // the first run, with no saved state, inserts the Recent row.
        if (savedInstanceState == null) viewModel.insertRecent(recent)

        // This log line runs on every onCreate, even when no Recent row was inserted.
        Log.i("Inserted Recent Word>>", recent.word)

        // The star follows the stored favourites, so an entry already starred shows it filled.
        viewModel.isFavourite(wordId).observe(this) { favourite ->
            isFavourite = favourite
            // invalidateOptionsMenu makes onCreateOptionsMenu run again, so the star reflects the
            // value just observed.
            invalidateOptionsMenu()
        }

        val currentDefinition = dictionary!!.definition
        // Declared var so that image markup can be appended before the page is loaded.
        var definitionHtml = TextFormatter.format(currentDefinition)
        val synonym = TextFormatter.format(dictionary!!.synonym)

        // The engine initialises asynchronously; the US locale is set only when initialisation
        // reports SUCCESS.
        textToSpeech = TextToSpeech(this) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech.language = Locale.US
            }
        }

        // A picture value of 1 marks an entry with an image; any other value loads the text alone.
        if (dictionary!!.picture == 1) {
            if (isInternetAvailable(this)) {
                val ref: StorageReference =
                    storageRef.child("Eng-MM Dictionary/" + dictionary!!.filename + ".png")
                // The page is loaded from each of the success, cancel and failure listeners, so
                // the definition appears whatever the outcome, with the image added only on
                // success. Until one of them fires, the WebView stays empty.
                ref.downloadUrl.addOnSuccessListener { imageUrl ->
                    val image = "<img src=\"$imageUrl\"/>"
                    // The image goes after the definition text and before any synonym section.
                    definitionHtml += image
                    loadDefinitionHtml(definitionHtml, synonym)
                }
                    .addOnCanceledListener {
                        loadDefinitionHtml(definitionHtml, synonym)
                    }
                    .addOnFailureListener {
                        loadDefinitionHtml(definitionHtml, synonym)
                    }
            } else {
                // Offline, a bundled placeholder image from the assets takes the place of the
                // remote picture.
                definitionHtml +=
                    "<img src=\"file:///android_asset/no_connection.png\" style=\"width: 250px; height: 220px\" class=\"center\"/>" +
                            "<br>"
                loadDefinitionHtml(definitionHtml, synonym)
            }
        } else {
            loadDefinitionHtml(definitionHtml, synonym)
        }

        binding.webView.setOnScrollChangeListener(ScrollListener(this))

        val initRequest = LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build()
        Log.d(tag, "init ironSource SDK with appKey: YOUR_LEVELPLAY_APP_KEY")
        // Initialisation completes asynchronously and reports to onInitSuccess or onInitFailed on
        // this activity.
        LevelPlay.init(this, initRequest, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.definition_menu, menu)
        // Only the filled star is set here; otherwise the icon defined in the menu resource stays.
        if (isFavourite) menu.findItem(R.id.btn_favorites).setIcon(R.drawable.icon_star)
        return true
    }

    override fun onDestroy() {
        // The speech engine is stopped and shut down, and the banner is destroyed only if it was
        // created.
        textToSpeech.stop()
        textToSpeech.shutdown()
        bannerAdView?.destroy()
        super.onDestroy()
    }

    /**
     * After a failed init, neither the banner nor the interstitial is created.
     */
    override fun onInitFailed(error: LevelPlayInitError) {
        Log.d(tag, "error = $error")
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        Log.d(tag, "On Init Success")

        // createAdaptiveAdSize can return null. In that case no banner is added, but the
        // interstitial below is still created and loaded.
        val adSize = LevelPlayAdSize.createAdaptiveAdSize(this)

        if (adSize!=null) {
            bannerAdView = LevelPlayBannerAdView(this, "YOUR_BANNER_AD_UNIT_ID")
            bannerAdView?.setAdSize(adSize)
            bannerAdView?.setBannerListener(this)

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

            // Index 0 places the banner as the first child of the container.
            binding.bannerContainer.addView(bannerAdView, 0, params)

            if (bannerAdView!=null) {
                bannerAdView?.loadAd()
            } else {
                Log.d(tag, "Failed to create banner ad")
            }
        } else {
            Log.d(tag, "Failed to create banner ad")
        }

        // The interstitial is loaded here with this activity as its listener.
        interstitialAd = LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID")
        interstitialAd?.setListener(this)
        interstitialAd?.loadAd()
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        Log.d(tag, "error = $error | adInfo = $adInfo")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.btn_favorites -> {

                // isFavourite follows the stored favourites, so a tap on a starred entry removes it.
                if (isFavourite) {
                    // The icon is changed at once rather than waiting for the observer to report
                    // the stored value.
                    item.setIcon(R.drawable.star_outline)
                    viewModel.removeFavourite(wordId)
                } else {
                    item.setIcon(R.drawable.icon_star)

                    // The favourite copies the entry's fields and is stamped with the current
                    // time.
                    val favorite = MyFavourite(
                        0,
                        dictionary!!._id,
                        dictionary!!.word,
                        "",
                        "",
                        dictionary!!.definition,
                        "",
                        dictionary!!.synonym,
                        dictionary!!.filename,
                        dictionary!!.picture,
                        0,
                        Date()
                    )

                    viewModel.insertFavourite(favorite)

                    Log.i("Inserted Favourite Word>>", dictionary!!.word)
                }

                // The local flip keeps a quick second tap consistent before the observer delivers
                // the stored state.
                isFavourite = !isFavourite

                return true
            }

            R.id.btn_audio -> {
                // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the
                // word.
                textToSpeech.speak(word.word, TextToSpeech.QUEUE_FLUSH, null)
                return true
            }
            // The Up arrow simply finishes this activity.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        // Any other menu id is left to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The IronSource pause and resume calls follow the activity lifecycle.
        IronSource.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)
    }
}
