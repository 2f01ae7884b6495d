/*
 * Shows "Word of the day" entries from AppViewModel one at a time: the word, its date and an HTML
 * definition in a WebView, with arrows to step through the list and a button that speaks the word.
 * onCreateView builds the binding, the ViewModel, a storage reference and a text-to-speech engine,
 * and onViewCreated then observes the word list. Every emission passes through bindWordList, which
 * resets the display to the first entry. wordIndex is shared by the arrow handlers and speakWord.
 * loadWordDetails formats an entry, adds a remote or placeholder image when the entry has one, and
 * passes the result to showDefinitionHtml, which wraps it in a page loaded against the app's
 * assets.
 */
package app.ui.definition

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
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
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import app.databinding.WordOfTheDayBinding
import app.history.Recent
import app.viewmodel.AppViewModel
import support.text.TextFormatter
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.ironsource.mediationsdk.IronSource
import com.prilevex.engmmdictionary.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WordOfTheDayFragment : BaseFragment() {

    /**
     * Position of the shown entry within the most recently emitted list; the arrow handlers move
     * it and bindWordList resets it to 0.
     */
    private var wordIndex: Int = 0
    private val tag = WordOfTheDayFragment::class.java.simpleName
    private lateinit var mAppViewModel: AppViewModel
    private var binding: WordOfTheDayBinding? = null
    private lateinit var storageRef: StorageReference
    /**
     * Created anew in each onCreateView and released in onDestroy, so it can outlive a single
     * view.
     */
    private lateinit var textToSpeech: TextToSpeech

    /**
     * Called with the engine's initialisation status; an unavailable or unsupported UK English
     * voice is only logged, and the engine is kept.
     */
    private fun onTtsInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = textToSpeech.setLanguage(Locale.UK)
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                result == TextToSpeech.LANG_NOT_SUPPORTED
            ) {
                Log.e("TextToSpeech", "Language not supported")
            }
        }
    }

    private fun bindWordList(wList: List<Recent>) {
        // Entry 0 is shown on every emission, and the index returns to it. An empty list would
        // throw at wList[0].
        wordIndex = 0
        // Hides the spinner that onViewCreated showed, now that data has arrived.
        binding!!.progressLoadWordoftheDay.visibility = View.GONE
        binding!!.tvWDItem.text = wList[0].word
        // Formats the date as day, abbreviated month and year, using the default locale's month
        // names.
        binding!!.tvWDDate.text =
            SimpleDateFormat("dd MMM, yyyy").format(wList[0].date)
        loadWordDetails(wList[0])
        // The listeners capture this emission's list and are replaced on every emission, so the
        // handlers always index into the latest list.
        binding!!.ivWDSound.setOnClickListener { speakWord(wList, it) }
        // ivWDPrevious runs showNextWord, which moves to higher indices, and ivWDNext runs
        // showPreviousWord, which moves to lower ones.
        binding!!.ivWDPrevious.setOnClickListener { showNextWord(wList, it) }
        binding!!.ivWDNext.setOnClickListener { showPreviousWord(wList, it) }
    }

    private fun showInterstitialAd(view: View) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial()
        }
    }

    /**
     * Places the downloaded image after the definition text at a fixed 250 by 220 pixel size.
     */
    private fun appendImageAndShow(definition: String, synonym: String, uri: Uri) {
        val defhtml: String = "$definition<img src=\"$uri\" " +
                "style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
        showDefinitionHtml(defhtml, synonym, )
    }

    private fun speakWord(wList: List<Recent>, view: View) {
        // Reads the shared index, so it speaks whichever entry is on screen; QUEUE_FLUSH drops any
        // utterance still queued.
        val word: Recent = wList[wordIndex]
        textToSpeech.speak(word.word, TextToSpeech.QUEUE_FLUSH, null)
    }

    private fun showNextWord(wList: List<Recent>, view: View) {
        // Advances only when there is a later entry. With 3 entries, index 0 or 1 moves up, and at
        // 2 nothing changes.
        if (wordIndex <= wList.size - 2) {
            // After moving up, a lower entry always exists, so ivWDNext (the button that moves
            // down) gets its enabled icon back.
            binding!!.ivWDNext.setImageDrawable(
                resources.getDrawable(R.drawable.ic_navigate_next)
            )
            wordIndex += 1
            binding!!.tvWDItem.text = wList[wordIndex].word
            binding!!.tvWDDate.text =
                SimpleDateFormat("dd MMM, yyyy").format(wList[wordIndex].date)
            loadWordDetails(wList[wordIndex])
        }
        // At the last index, ivWDPrevious gets the disabled icon. A one-entry list skips the guard
        // above but still gets the disabled icon here.
        if (wordIndex == wList.size - 1) {
            binding!!.ivWDPrevious.setImageDrawable(
                resources.getDrawable(R.drawable.ic_navigate_before_disable)
            )
        }
    }

    private fun showPreviousWord(wList: List<Recent>, view: View) {
        // Moves down only while the index is above 0. Reaching 0 below gives ivWDNext the disabled
        // icon, mirroring showNextWord.
        if (wordIndex >= 1) {
            binding!!.ivWDPrevious.setImageDrawable(
                resources.getDrawable(R.drawable.ic_navigate_before)
            )
            wordIndex -= 1
            binding!!.tvWDItem.text = wList[wordIndex].word
            binding!!.tvWDDate.text =
                SimpleDateFormat("dd MMM, yyyy").format(wList[wordIndex].date)
            loadWordDetails(wList[wordIndex])
        }
        if (wordIndex == 0) {
            binding!!.ivWDNext.setImageDrawable(
                resources.getDrawable(R.drawable.ic_navigate_next_disable)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    private fun loadWordDetails(word: Recent) {
        val photoName = word.filename
        // Both texts pass through TextFormatter before they are placed in the HTML page.
        val synonym: String = TextFormatter.format(word.synonym)
        var definition: String = TextFormatter.format(word.definition)
        // An entry whose picture field is 1 has an image in storage, named by its filename.
        if (word.picture == 1) {
            //Check network connection
            val connManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connManager.activeNetworkInfo
            // activeNetworkInfo is null when no network is active, so that case counts as offline.
            val hasConnection: Boolean = networkInfo != null && networkInfo.isConnectedOrConnecting
            if (hasConnection) {
                // Storage path made from the entry's filename plus ".png", inside a fixed folder.
                val photoRef = "Eng-MM Dictionary/$photoName.png"
                // The WebView is updated once the URL lookup completes; a failed lookup shows the
                // definition without the image.
                storageRef.child(photoRef).downloadUrl
                    .addOnSuccessListener { uri ->
                        appendImageAndShow(definition, synonym, uri)
                    }
                    .addOnFailureListener { showDefinitionHtml(definition, synonym, ) }
            } else {
                definition += "<img src=" + "\"file:///android_asset/no_connection.png" +
                        "\" style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
                showDefinitionHtml(definition, synonym, )
            }
        } else {
            showDefinitionHtml(definition, synonym, )
        }
    }

    /**
     * The stylesheet and script are given as relative paths, which resolve against the asset base
     * URL passed to loadDataWithBaseURL.
     */
    private fun showDefinitionHtml(definition: String, synonym: String, ) {
        var htmlData="<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body>" +
                "<hr><script src=\"js/script.js\"></script>$definition"
        // The synonym section is added only for non-blank synonyms, and both branches close the
        // body and HTML tags.
        if (synonym.isNotBlank()) {
            htmlData += "<hr><p class=\"title\"><a href=\"#\"><b>Synonym</b></a>  <br>\u1021\u101e\u1036\u1000\u103d\u1032\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1010\u1030\u101d\u1031\u102b\u101f\u102c\u101b\u1019\u103b\u102c\u1038</p>\n" +
                    "<p class=\"desc\">$synonym</p><br><br><br><hr> </body></HTML>"
        } else {
            htmlData += ("<br><br><br><hr></body></HTML>")
        }
        // Once the view is gone, a late URL answer has nothing to show.
        binding?.wvWordOfTheDayDef?.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "utf-8", null)
    }

    /**
     * Inflates the menu whose items onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.wod_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_word_of_the_day, container, false)
        // Each required view is looked up in turn; the first missing one is reported
        var missingId = R.id.constraintWordofTheDay
        val constraintWordofTheDay = rootView.findViewById<ConstraintLayout>(R.id.constraintWordofTheDay)
        if (constraintWordofTheDay != null) {
            missingId = R.id.cvWordOfTheDay
            val cvWordOfTheDay = rootView.findViewById<CardView>(R.id.cvWordOfTheDay)
            if (cvWordOfTheDay != null) {
                missingId = R.id.ivWDNext
                val ivWDNext = rootView.findViewById<ImageView>(R.id.ivWDNext)
                if (ivWDNext != null) {
                    missingId = R.id.ivWDPrevious
                    val ivWDPrevious = rootView.findViewById<ImageView>(R.id.ivWDPrevious)
                    if (ivWDPrevious != null) {
                        missingId = R.id.ivWDSound
                        val ivWDSound = rootView.findViewById<ImageView>(R.id.ivWDSound)
                        if (ivWDSound != null) {
                            missingId = R.id.progressLoadWordoftheDay
                            val progressLoadWordoftheDay = rootView.findViewById<ProgressBar>(R.id.progressLoadWordoftheDay)
                            if (progressLoadWordoftheDay != null) {
                                missingId = R.id.tvWDDate
                                val tvWDDate = rootView.findViewById<TextView>(R.id.tvWDDate)
                                if (tvWDDate != null) {
                                    missingId = R.id.tvWDItem
                                    val tvWDItem = rootView.findViewById<TextView>(R.id.tvWDItem)
                                    if (tvWDItem != null) {
                                        missingId = R.id.tvWDTitle
                                        val tvWDTitle = rootView.findViewById<TextView>(R.id.tvWDTitle)
                                        if (tvWDTitle != null) {
                                            missingId = R.id.wvWordOfTheDayDef
                                            val wvWordOfTheDayDef = rootView.findViewById<WebView>(R.id.wvWordOfTheDayDef)
                                            if (wvWordOfTheDayDef != null) {
                                                binding = WordOfTheDayBinding(
                                                    rootView as NestedScrollView, constraintWordofTheDay,
                                                    cvWordOfTheDay, ivWDNext, ivWDPrevious, ivWDSound,
                                                    progressLoadWordoftheDay, tvWDDate, tvWDItem, tvWDTitle,
                                                    wvWordOfTheDayDef
                                                )
                                                // Scoped to this fragment, so the ViewModel lasts as
                                                // long as the fragment instance and is shared across
                                                // its views.
                                                mAppViewModel = ViewModelProvider(this).get(AppViewModel::class.java)
                                                // Root reference of the default storage bucket;
                                                // loadWordDetails resolves image paths under it.
                                                storageRef = FirebaseStorage.getInstance().reference
                                                // Initialisation is asynchronous; onTtsInit is
                                                // called later with the status. An engine made
                                                // for an earlier view is released first.
                                                if (this::textToSpeech.isInitialized) textToSpeech.shutdown()
                                                textToSpeech = TextToSpeech(requireContext()) { status -> onTtsInit(status) }
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; reports the ID of the first missing view.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released here rather than in onDestroyView, because the engine belongs to the fragment
        // instance.
        textToSpeech.stop()
        textToSpeech.shutdown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Every menu item starts speech recognition with request code 100; returning false leaves the
     * selection marked as not consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        // Asks the recognizer for the device's default language, given as a BCP 47 tag.
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.say_something))
        try {
            startActivityForResult(speechIntent, 100)
        } catch (errActivityNotFound: ActivityNotFoundException) {
            // Thrown when no installed app handles speech recognition; the user gets a short toast
            // instead.
            Toast.makeText(requireContext(), getString(R.string.speech_recognition_not_support), Toast.LENGTH_SHORT).show()
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The spinner stays visible until the first list emission reaches bindWordList.
        binding!!.progressLoadWordoftheDay.visibility = View.VISIBLE
        val wod = "Word of the day"
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // bindWordList never runs after the binding is cleared.
        mAppViewModel.getWordsByCategory(wod, Date()).observe(viewLifecycleOwner){
            wordList -> bindWordList(wordList)
        }
        // These four views show an interstitial ad only when one is ready; otherwise a tap does
        // nothing.
        binding!!.tvWDTitle.setOnClickListener { showInterstitialAd(it) }
        binding!!.tvWDItem.setOnClickListener { showInterstitialAd(it) }
        binding!!.tvWDDate.setOnClickListener { showInterstitialAd(it) }
        binding!!.wvWordOfTheDayDef.setOnClickListener { showInterstitialAd(it) }
    }
}
