/*
 * Shows one dictionary entry as a word heading plus an HTML page in a WebView, with an optional
 * picture from Firebase Storage, a synonym section, UK English speech and a favourite toggle. The
 * entry arrives as a fragment argument in onCreate. onCreateView binds the views and gets the view
 * model and the storage reference, and onViewCreated then builds the page and starts the speech
 * engine. The favourite choice stays in memory while the fragment is shown and is written once, in
 * onDestroy, which also releases the speech engine.
 */
package app.ui.definition

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.webkit.WebView

import androidx.lifecycle.ViewModelProvider

import app.R
import app.history.Favourite
import app.dictionary.model.Dictionary
import app.databinding.DefinitionBinding
import app.viewmodel.AppViewModel

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import java.util.Date
import java.util.Locale

class DefinitionFragment2 : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; late callbacks use safe calls on it
     * for that reason.
     */
    private var binding: DefinitionBinding? = null
    /**
     * Flipped by each tap on the star icon and read only in onDestroy, so several taps end in at
     * most one insert.
     */
    private var isFavourite: Boolean = false
    /**
     * Set once in onCreate; later code dereferences it with !!, so the fragment needs this
     * argument before its view is created.
     */
    private var dictionaryWord: Dictionary? = null
    private val TAG: String =
        DefinitionFragment2::class.java.simpleName
    private lateinit var mAppViewModel: AppViewModel
    private lateinit var storageRef: StorageReference
    private lateinit var textToSpeech: TextToSpeech

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Requires a Serializable Dictionary under the key "dictionary"; a null or differently
        // typed value makes the non-null cast throw.
        arguments?.let {
            dictionaryWord =
                it.getSerializable("dictionary") as Dictionary
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Not attached to the container here; the root is cast to LinearLayout below, so the
        // layout's root must be one.
        val rootView = inflater.inflate(R.layout.fragment_definition_re, container, false)

        // bind views, remembering the id of the view looked up last
        var missingId = R.id.ic_pronounce
        val icPronounce = rootView.findViewById<ImageView>(R.id.ic_pronounce)
        // missingId is set before each lookup, so if, say, tvUKText is absent, missingId equals
        // R.id.tvUKText when the exception below is built.
        if (icPronounce != null) {
            missingId = R.id.ic_save_favourite
            val icSaveFavourite = rootView.findViewById<ImageView>(R.id.ic_save_favourite)
            if (icSaveFavourite != null) {
                missingId = R.id.tvDefWord
                val tvDefWord = rootView.findViewById<TextView>(R.id.tvDefWord)
                if (tvDefWord != null) {
                    missingId = R.id.tvUKText
                    val tvUKText = rootView.findViewById<TextView>(R.id.tvUKText)
                    if (tvUKText != null) {
                        missingId = R.id.wvReDefinition
                        val wvReDefinition = rootView.findViewById<WebView>(R.id.wvReDefinition)
                        if (wvReDefinition != null) {
                            binding = DefinitionBinding(
                                rootView as LinearLayout,
                                icPronounce,
                                icSaveFavourite,
                                tvDefWord,
                                tvUKText,
                                wvReDefinition
                            )

                            // Scoped to this fragment; onDestroy uses it to store the favourite.
                            mAppViewModel = ViewModelProvider(this).get(AppViewModel::class.java)
                            // Root of the default bucket; the picture path is resolved from it in
                            // onViewCreated.
                            storageRef = FirebaseStorage.getInstance().reference

                            return binding!!.root
                        }
                    }
                }
            }
        }
        // Reached only when one of the five lookups returned null, and it names that view's
        // resource.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the engine created in onViewCreated.
        textToSpeech.stop()
        textToSpeech.shutdown()

        // save favourite word
        if (isFavourite) {
            // Copies word, definition, synonym, filename and picture from the entry, fills the
            // other slots with 0L, empty strings and 0, and stamps the current time.
            mAppViewModel.insertFavourite(
                Favourite(
                    0L,
                    dictionaryWord!!.word,
                    "",
                    "",
                    dictionaryWord!!.definition,
                    "",
                    dictionaryWord!!.synonym,
                    dictionaryWord!!.filename,
                    dictionaryWord!!.picture,
                    0,
                    Date()
                )
            )

        }
    }

    /**
     * The heading text is built by string concatenation rather than from a resource.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // get dictionary
        val definition = dictionaryWord!!.definition

        // set word text
        binding!!.tvDefWord.text = "${dictionaryWord!!.word} : "

        // TTS; an engine made for an earlier view of this fragment is released first
        if (this::textToSpeech.isInitialized) textToSpeech.shutdown()
        // The engine initialises asynchronously; its status is passed to onTextToSpeechInit.
        textToSpeech =
            TextToSpeech(requireContext(), TextToSpeech.OnInitListener { status ->
                onTextToSpeechInit(
                    status
                )
            })

        // Passed unchanged to each loadContent call below.
        val synStr = dictionaryWord!!.synonym
        // word comes with a picture
        if (dictionaryWord!!.picture == 1) {
            // Mutable so an image tag can be appended after the definition HTML.
            var definitionStrHtml = definition
            // check internet connection
            val cm = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
            // A null active network counts as not connected.
            val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
            if(isConnected) {
                // picture path in the storage bucket
                val filename = "Eng-MM Dictionary/" + dictionaryWord!!.filename + ".png"
                // The path is a fixed folder, then the entry's filename plus ".png".
                val pathReference = storageRef.child(filename)
                // Content is loaded from these listeners, so the page stays empty until the
                // download URL arrives or fails; a failure shows the page without the picture.
                pathReference.downloadUrl.addOnSuccessListener { uri ->
                    definitionStrHtml += "<img src=\"$uri\" style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
                    // Exactly one of these two listeners loads the page for this request.
                    loadContent(definitionStrHtml, synStr)
                }.addOnFailureListener { loadContent(definitionStrHtml, synStr) }


            }else{
                // Offline, a bundled asset picture of the same size is shown instead; the asset
                // base URL in loadContent resolves it.
                definitionStrHtml += "<img src=\"file:///android_asset/no_connection.png\" style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
                loadContent(definitionStrHtml, synStr)
            }

        } else {
            // Entries whose picture value is not 1 load the definition straight away, with no
            // network check.
            loadContent(definition, synStr)
        }



        // set onclick
        binding!!.icPronounce.setOnClickListener { onPronounceClick(it) }
        binding!!.icSaveFavourite.setOnClickListener { onFavouriteClick(it) }
    }

    /**
     * Only a SUCCESS status sets the UK locale; an unsupported or missing language is logged, and
     * other statuses are ignored.
     */
    private fun onTextToSpeechInit(status: Int) {

        if (status == TextToSpeech.SUCCESS) {
            val result = textToSpeech.setLanguage(Locale.UK)

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TextToSpeech", "Language not supported")
            }
        }
    }

    /**
     * QUEUE_FLUSH drops any speech still playing, so repeated taps restart the word.
     */
    private fun onPronounceClick(view: View) {

        // speak
        textToSpeech.speak(dictionaryWord!!.word, TextToSpeech.QUEUE_FLUSH, null)
    }

    /**
     * Only swaps the flag and the star icon; storing happens in onDestroy.
     */
    private fun onFavouriteClick(view: View) {

        if (!isFavourite) {
            isFavourite = true
            binding!!.icSaveFavourite.setImageDrawable(resources.getDrawable(R.drawable.ic_star_rated))

        } else {
            isFavourite = false
            binding!!.icSaveFavourite.setImageDrawable(resources.getDrawable(R.drawable.ic_star_save_gray))

        }

    }

    private fun loadContent(
        definitionHTML: String,
        synonym: String
    ) {
        var def = ""
        var sys = ""
        // Built even when a synonym exists, though then it is not shown.
        def="<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><hr>" +
                "<script src=\"js/script.js\"></script>"+definitionHTML + "<br><br><br><hr></body></HTML>"

        // check synonyms
        if (synonym.isNotBlank()) {
            // Adds, after the definition, a section with a fixed heading and the synonym inserted
            // as raw HTML.
            sys ="<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD><body><hr>" +
                    "<script src=\"js/script.js\"></script>" + definitionHTML + "<hr><p class=\"title\"><a href=\"#\"><b>Synonym</b></a>  <br>\u1021\u101e\u1036\u1000\u103c\u1032\u1031\u107e\u1000\u102c\u1004\u1039\u1038\u1010\u1030\u1031\u101d\u102b\u101f\u102c\u101b\u1019\u103a\u102c\u1038</p>\n" +
                    "<p class=\"desc\">$synonym</p>" +
                    "<br><br><br><hr> </body></HTML>"
        }


        // Uses the same blank test as above to choose the page. Once the view is gone, a late URL
        // answer has nothing to show.
        binding?.wvReDefinition?.loadDataWithBaseURL("file:///android_asset/", if(synonym.isBlank())def else sys, "text/html", "utf-8", null)

    }
}
