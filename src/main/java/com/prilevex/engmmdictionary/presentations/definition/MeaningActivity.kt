/*
 * Shows one dictionary entry that arrives as the "word" extra, plays its headword aloud, and runs
 * LevelPlay banner and interstitial ads. onCreate formats the definition and synonym with
 * TextFormatter and may append an image tag: a Firebase Storage download URL when online, or a
 * bundled asset when offline. It then wraps the text in an HTML page for the WebView. The
 * TextToSpeech engine is created in onCreate, used from the menu and released in onDestroy. The ad
 * objects exist only after LevelPlay reports onInitSuccess, and IronSource gets the activity's
 * resume and pause events.
 */
package com.prilevex.engmmdictionary.presentations.definition

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.ironsource.mediationsdk.IronSource
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.data.model.Dictionary
import com.prilevex.engmmdictionary.databinding.ActivityMeaningBinding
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

import java.util.Locale

import support.text.TextFormatter

class MeaningActivity : BaseActivity(), LevelPlayInitListener,
        LevelPlayBannerAdViewListener, LevelPlayInterstitialAdListener {

    /**
     * Used as the log tag for every Log.d call in this activity.
     */
    private val tag = MeaningActivity::class.java.simpleName
    lateinit var word: Dictionary
    /**
     * Assigned in onCreate and used from the menu, so the menu handler depends on onCreate having
     * run.
     */
    lateinit var textToSpeech: TextToSpeech
    lateinit var storageRef: StorageReference
    lateinit var binding: ActivityMeaningBinding
    /**
     * Both stay null until onInitSuccess creates them and stay null if init fails, which is why
     * they are reached only through ?. calls.
     */
    private var bannerView: LevelPlayBannerAdView? = null
    private var interstitialAd: LevelPlayInterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMeaningBinding.inflate(layoutInflater)
        setContentView(binding.root)
        storageRef = FirebaseStorage.getInstance().reference
        // The "word" extra is required: a missing extra throws on !!, and a Parcelable of another
        // type fails the assignment.
        word = intent.getParcelableExtra<Dictionary>("word")!!
        title = word.word
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Declared var because an image tag may be appended to it before the page is loaded.
        var definition = TextFormatter.format(word.definition)
        val synonym = TextFormatter.format(word.synonym)
        // The language is set to US English only when the engine reports a status other than
        // ERROR; otherwise the language is left as it is.
        textToSpeech = TextToSpeech(this) { status ->
            if (status != TextToSpeech.ERROR) {
                textToSpeech.language = Locale.US
            }
        }
        // Only a picture value of exactly 1 adds an image; any other value loads the text alone.
        if (word.picture == 1) {
            if (isInternetAvailable(this)) {
                val filename = word.filename
                // The storage path comes from the entry's filename, so "apple" becomes "Eng-MM
                // Dictionary/apple.png"; downloadUrl gives a Task that completes later.
                val pictureUrl = storageRef.child("Eng-MM Dictionary/" + filename + ".png").downloadUrl
                // On success the image tag with the resolved URI is appended before loading; the
                // cancel and failure listeners load the page without it, so the page is shown
                // whichever way the Task ends.
                pictureUrl.addOnSuccessListener { uri ->
                    val additionalBody = "<img src=\"$uri\" style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
                    definition += additionalBody
                    loadHtmlContent(definition, synonym)
                }
                        .addOnCanceledListener { loadHtmlContent(definition, synonym) }
                        .addOnFailureListener { loadHtmlContent(definition, synonym) } // Handle any errors
            } else {
                // Offline, a placeholder image from the app's assets is appended and the page
                // loads at once, with no network call.
                definition += "<img src=\"file:///android_asset/no_connection.png\" style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
                loadHtmlContent(definition, synonym)
            }
        } else {
            loadHtmlContent(definition, synonym)
        }
        binding.webView.setOnScrollChangeListener(ScrollListener(this))
        // The outcome arrives through this activity's onInitSuccess or onInitFailed.
        val initRequest = LevelPlayInitRequest.Builder("YOUR_APP_KEY").build()
        Log.d(tag, "init ironSource SDK with appKey: YOUR_APP_KEY")
        // initialize the LevelPlay SDK
        LevelPlay.init(this, initRequest, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_tts -> {
                // QUEUE_FLUSH drops any speech still playing, so tapping again restarts the word
                // instead of queuing it.
                textToSpeech.speak(word.word, TextToSpeech.QUEUE_FLUSH, null)
                return true
            }
            android.R.id.home -> {
                finish()
                return true
            }
        }
        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The speech engine is stopped and then shut down; the banner is destroyed only if
        // onInitSuccess created it.
        textToSpeech.stop()
        textToSpeech.shutdown()
        bannerView?.destroy()
        super.onDestroy()
    }

    private fun loadHtmlContent(body: String, synonym: String) {
        // The synonym section with its fixed heading is added only when the synonym has
        // non-whitespace text; otherwise the page has the definition and trailing breaks only.
        val html = if (synonym.isNotBlank()) {
            "<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><script src=\"js/script.js\"></script>" +
                    body +
                    "<hr><p class=\"title\"><a href=\"#\"><b>Synonym</b></a>  <br>\u1021\u101e\u1036\u1000\u103d\u1032\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1010\u1030\u101d\u1031\u102b\u101f\u102c\u101b\u1019\u103b\u102c\u1038</p>\n<p class=\"desc\">" +
                    synonym +
                    "</p><br><br><br> </body></HTML>"
        } else {
            "<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><script src=\"js/script.js\"></script>" +
                    body +
                    "<br><br><br></body></HTML>"
        }
        // The asset base URL lets css/style.css and js/script.js resolve to files in the app's
        // assets.
        binding.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        Log.d(tag, "On Init Success")
        // load banner
        val adSize = LevelPlayAdSize.createAdaptiveAdSize(this)

        if (adSize != null) {
            bannerView = LevelPlayBannerAdView(this, "YOUR_BANNER_AD_UNIT_ID")
            bannerView?.let {
                it.setAdSize(adSize)
                it.setBannerListener(this)
                val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )

                // Index 0 puts the banner first among the container's children, and MATCH_PARENT
                // makes it fill the container.
                binding.bannerContainer.addView(it, 0, layoutParams)
                it.loadAd()
            } ?: Log.d(tag, "Failed to create banner ad")
        } else {
            Log.d(tag, "Failed to create banner ad")
        }
        // load interstitial
        interstitialAd = LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID")
        // This activity is the listener, so the interstitial's callbacks go to the same methods as
        // the banner's.
        interstitialAd?.setListener(this)
        interstitialAd?.loadAd()
    }

    override fun onInitFailed(error: LevelPlayInitError) {
        // A failed init is only logged, so no banner or interstitial is ever created.
        Log.d(tag, "error = " + error)
    }

    /**
     * This one method serves both the banner and interstitial listener interfaces, so either ad
     * loading makes the banner container visible.
     */
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "On AdLoaded Success")
        binding.bannerContainer.visibility = View.VISIBLE
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        Log.d(tag, "error = " + error)
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "adInfo = " + adInfo)
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        Log.d(tag, "error = " + error + " | adInfo = " + adInfo)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "adInfo = " + adInfo)
    }

    override fun onResume() {
        super.onResume()
        // Passes the activity's resume to IronSource, paired with the pause forwarding below.
        IronSource.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
