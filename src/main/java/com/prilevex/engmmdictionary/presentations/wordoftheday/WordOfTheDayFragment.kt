/*
 * Shows the dictionary's word of the day as an HTML page in a WebView that sits inside a scroll
 * view, built from the Recent entry the view model emits. onCreateView binds the views by hand and
 * creates the text-to-speech engine. onViewCreated then observes the view model, makes each text
 * tappable to copy and speak it, and starts LevelPlay. showWord chooses which image, if any, to
 * append, and loadContent wraps the result with the asset stylesheet and script, then hides the
 * progress bar. The fragment is its own LevelPlay init and interstitial listener and loads an
 * interstitial once initialisation succeeds.
 */
package com.prilevex.engmmdictionary.presentations.wordoftheday

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.SpannableString
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.data.local.entities.Recent
import app.ui.definition.BaseFragment
import com.prilevex.engmmdictionary.presentations.splash.isInternetAvailable
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener
import dagger.hilt.android.AndroidEntryPoint

import databinding.WordOfTheDayBinding
import support.text.TextFormatter

import java.util.Locale


@AndroidEntryPoint(BaseFragment::class)
class WordOfTheDayFragment : Hilt_WordOfTheDayFragment(1), LevelPlayInitListener,
    LevelPlayInterstitialAdListener {

    /**
     * Created lazily on first access and scoped to this fragment, so it outlives view recreation
     * and the observer in onViewCreated picks up the same instance.
     */
    private val viewModel: WordOfTheDayViewModel by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! uses assume a live view, while
     * loadContent uses safe calls because Firebase callbacks can arrive after the view is gone.
     */
    private var binding: WordOfTheDayBinding? = null
    /**
     * Assigned in onCreateView, so it must not be read before the first view is created.
     */
    private lateinit var textToSpeech: TextToSpeech
    private lateinit var storageRef: StorageReference
    /**
     * Simple class name used by the listener logs; showInterstitialAd logs with super.getTag(),
     * the fragment's manager tag, instead.
     */
    private val tag: String = WordOfTheDayFragment::class.java.simpleName
    val TAG: String = tag


    private var count = 0

    //for unity ads
    var interstitialAd: LevelPlayInterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.word_option_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.word_of_the_day, container, false)

        // every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // These two views are only checked for presence and are not kept in the binding.
        view.findViewById<ConstraintLayout>(R.id.constraintLayout) ?: throw missingView(R.id.constraintLayout)
        view.findViewById<CardView>(R.id.cardView) ?: throw missingView(R.id.cardView)
        val image1 = view.findViewById<ImageView>(R.id.image1) ?: throw missingView(R.id.image1)
        val image2 = view.findViewById<ImageView>(R.id.image2) ?: throw missingView(R.id.image2)
        val image3 = view.findViewById<ImageView>(R.id.image3) ?: throw missingView(R.id.image3)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar) ?: throw missingView(R.id.progressBar)
        val text1 = view.findViewById<TextView>(R.id.text1) ?: throw missingView(R.id.text1)
        val text2 = view.findViewById<TextView>(R.id.text2) ?: throw missingView(R.id.text2)
        val text3 = view.findViewById<TextView>(R.id.text3) ?: throw missingView(R.id.text3)
        val webView = view.findViewById<WebView>(R.id.web_view) ?: throw missingView(R.id.web_view)
        // The layout's root must be a ScrollView, or this cast throws ClassCastException.
        val rootView = view as ScrollView
        binding = WordOfTheDayBinding(rootView, image1, image2, image3, progressBar, text1, text2, text3, webView)
        // Root of the storage bucket; showWord resolves image paths relative to it.
        storageRef = FirebaseStorage.getInstance().reference

        // The default locale is applied only when the engine does not report ERROR. An engine made
        // for an earlier view of this fragment is released first.
        if (this::textToSpeech.isInitialized) textToSpeech.shutdown()
        textToSpeech = TextToSpeech(requireContext()) { i ->
            if (i != TextToSpeech.ERROR) {
                textToSpeech.language = Locale.getDefault()
            }
        }
        // Non-null here because the binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // stop halts any speech in progress before shutdown releases the engine, which must not be
        // used afterwards.
        textToSpeech.stop()
        textToSpeech.shutdown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy; later callbacks then see null.
        binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is not inspected, so every menu item starts speech recognition.
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // The recognition language follows the device's default locale, passed as a BCP 47 tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val mmLocale = sharedPref.getString("Locale.MMCalendar.Selected.Language", "my")
        // A missing or null stored value counts as "my", and the comparison ignores case, so "MY"
        // matches too.
        val prompt:String = if ((mmLocale ?: "my").lowercase() == "my") {
            val sharedPreferences = requireContext().getSharedPreferences("mmEng_Dictionary", Context.MODE_PRIVATE)
            sharedPreferences.edit()
            getString(R.string.voice_prompt_eng)
        } else {
            getString(R.string.voice_prompt_eng)
        }
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt)
        try {
            // Request code 100 tags the result coming back from the speech recognizer; started
            // from the activity, so that HomeActivity receives the words. Devices without a
            // recognizer get a toast instead of a crash.
            requireActivity().startActivityForResult(intent, 100)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), getString(R.string.voice_not_supported), Toast.LENGTH_SHORT).show()
        }
        // Returning false reports the item as not consumed.
        return false
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        // Stays visible until loadContent hides it once the page is loaded.
        binding!!.progressBar.visibility = View.VISIBLE
        // Bound to the view lifecycle so the observer is removed with the view; each emitted
        // Recent rebuilds and reloads the whole page.
        viewModel.wordOfTheDay.observe(viewLifecycleOwner) { recent: Recent ->
            showWord(recent)
        }
        // QUEUE_FLUSH drops any speech in progress, so repeated taps restart speech rather than
        // queue it.
        binding!!.text3.setOnClickListener {
            copyFromClipBoard(SpannableString(binding!!.text3.text.toString()))
            textToSpeech.speak(binding!!.text3.text.toString(), TextToSpeech.QUEUE_FLUSH, null)
        }
        binding!!.text2.setOnClickListener {
            copyFromClipBoard(SpannableString(binding!!.text2.text.toString()))
            textToSpeech.speak(binding!!.text2.text.toString(), TextToSpeech.QUEUE_FLUSH, null)
        }
        binding!!.text1.setOnClickListener {
            copyFromClipBoard(SpannableString(binding!!.text1.text.toString()))
            textToSpeech.speak(binding!!.text1.text.toString(), TextToSpeech.QUEUE_FLUSH, null)
        }
        // Uses the WebView's page title rather than its body text.
        binding!!.webView.setOnClickListener {
            copyFromClipBoard(SpannableString(binding!!.webView.title.toString()))
            textToSpeech.speak(binding!!.webView.title.toString(), TextToSpeech.QUEUE_FLUSH, null)
        }
        //init unity ad
        val initConfiguration = LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY").build()
        // Runs on each onViewCreated; the result arrives in onInitSuccess or onInitFailed on this
        // fragment.
        LevelPlay.init(requireContext(), initConfiguration, this)
    }


    /**
     * Three outcomes: a picture entry online appends the downloaded image, a picture entry offline
     * appends the bundled no-connection image, and any other picture value adds no image. For
     * example, picture 1 with filename "apple" online requests the URL of "Eng-MM
     * Dictionary/apple.png".
     */
    private fun showWord(recent: Recent) {
        var content = TextFormatter.format(recent.definition)
        val syn = TextFormatter.format(recent.synonym)
        if (recent.picture == 1) {
            if (isInternetAvailable(requireContext())) {
                val pathReference = storageRef.child("Eng-MM Dictionary/" + recent.filename + ".png")
                // The image tag is added only once the download URL arrives, so the page loads
                // later than in the other branches. If the URL request fails, the page loads
                // without the image.
                pathReference.downloadUrl.addOnSuccessListener { downloadUrl: Uri ->
                    content += ("<img src=\"" + downloadUrl + "\" style=\"width: "
                        + "250px; height: 220px\" class=\"center\"/><br>")
                    loadContent(content, syn)
                }.addOnFailureListener { loadContent(content, syn) }
            } else {
                // Same 250 by 220 pixel size as the downloaded image, taken from the app's assets.
                content += ("<img src=\"file:///android_asset/no_connection.png\" style=\"width: "
                    + "250px; height: 220px\" class=\"center\"/><br>")
                loadContent(content, syn)
            }
        } else {
            loadContent(content, syn)
        }
    }

    /**
     * For example, a synonym of "  " is blank, so the page is the header, the data and the closing
     * rules. A synonym of "fruit" adds the titled section with "fruit" in a desc paragraph.
     */
    fun loadContent(data: String, synonym: String) {
        // When the synonym is not blank, a Synonym section follows the definition.
        // Otherwise the page ends right after the definition.
        val content: String = if (!synonym.isBlank()) {
            ("<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><hr><script src=\"js/script.js\"></script>"
                    + data
                    + "<hr><p class=\"title\"><a href=\"#\"><b>Synonym</b></a>  <br>"
                    + "\u1021\u101e\u1036\u1000\u103d\u1032\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1010\u1030\u101d\u1031\u102b\u101f\u102c\u101b\u1019\u103b\u102c\u1038</p>\n<p class=\"desc\">"
                    + synonym + "</p><br><br><br><hr> </body></HTML>")
        } else {
            ("<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><hr><script src=\"js/script.js\"></script>"
                    + data + "<br><br><br><hr></body></HTML>")
        }
        // The base URL makes the relative css/style.css and js/script.js resolve inside the assets
        // folder. The safe calls skip loading when the view has been destroyed.
        binding?.webView?.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null)
        binding?.progressBar?.visibility = View.GONE
    }

    /** Show Interstitial Ad if it's ready  */
    private fun showInterstitialAd() {
        // The ad exists only after onInitSuccess and is shown only once it reports it has loaded.
        if (interstitialAd != null && interstitialAd!!.isAdReady()) {
            Log.i(super.getTag(), "showAd for interstitial")
            interstitialAd?.showAd(requireActivity())
        }
    }

    /**
     * The ad event callbacks from here to onInitFailed only log.
     */
    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "adInfo = $adInfo")
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        Log.d(tag, "error = $error | adInfo = $adInfo")
    }

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "adInfo = $adInfo")
    }

    override fun onAdLoadFailed(error: LevelPlayAdError) {
        Log.d(tag, "error = $error")
    }

    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
        Log.d(tag, "adInfo = $adInfo")
    }

    override fun onInitFailed(error: LevelPlayInitError) {
        Log.d(tag, "error = $error")
    }

    override fun onInitSuccess(configuration: LevelPlayConfiguration) {
        Log.d(tag, "On Init Success")
        // The fragment becomes the ad's listener before loading starts, so onAdLoaded or
        // onAdLoadFailed reach it.
        interstitialAd = LevelPlayInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID")
        interstitialAd?.setListener(this)
        interstitialAd?.loadAd()
    }
}
