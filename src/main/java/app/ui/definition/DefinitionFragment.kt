/*
 * Shows one dictionary entry, passed in the arguments under "dictionary", as an HTML page in a
 * WebView, and speaks the word aloud on request. onCreate reads the entry, and onCreateView
 * inflates the binding and takes the Firebase Storage root reference. onViewCreated then uses that
 * reference, so it depends on that order. It sets the heading, starts the speech engine, and picks
 * the picture source for the page. It then hands the definition and synonym to loadContent, either
 * at once or after the picture URL answers. The binding lives only between onCreateView and
 * onDestroyView.
 */
package app.ui.definition

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import app.dictionary.model.Dictionary
import app.databinding.FragmentDefinitionFavBinding
import app.viewmodel.AppViewModel

import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference

import java.util.Locale

class DefinitionFragment : BaseFragment() {
    /**
     * Created in onViewCreated and released in onDestroy, so it is first usable after the view is
     * built.
     */
    lateinit var textToSpeech: TextToSpeech
    lateinit var storageRef: StorageReference
    /**
     * Nullable so that onDestroyView can drop the view, and late callbacks reach it only through
     * safe calls.
     */
    var binding: FragmentDefinitionFavBinding? = null
    private val TAG = DefinitionFragment::class.java.name
    /**
     * Null until onCreate reads the arguments; onViewCreated dereferences it with !!, so a
     * fragment without a "dictionary" argument fails there.
     */
    var dictionary: Dictionary? = null

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    arguments?.let {
        // The non-null cast means a Bundle missing this key throws here instead of leaving the
        // entry null.
        dictionary = it.getSerializable("dictionary") as Dictionary
    }
}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentDefinitionFavBinding.inflate(
            inflater,
            container,
            false
        )
        this.binding = binding
        val appViewModel:AppViewModel =ViewModelProvider(this).get(AppViewModel::class.java)
        // Root of the storage bucket; onViewCreated resolves each picture's path as a child of it.
        storageRef = FirebaseStorage.getInstance().reference
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        textToSpeech.stop()
        textToSpeech.shutdown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
@SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Kept mutable because an image tag may be appended before the page is built.
    var def = dictionary!!.definition
        // The heading shows the word followed by " : ", for example "apple : ".
        binding!!.tvDefWord.text = dictionary!!.word +" : "
        // setLanguage runs in the init callback because the engine is ready only after it reports
        // SUCCESS. An engine made for an earlier view of this fragment is released first.
        if (this::textToSpeech.isInitialized) textToSpeech.shutdown()
        textToSpeech = TextToSpeech(requireContext()) { status ->
            if (status == TextToSpeech.SUCCESS) {
                val result = textToSpeech.setLanguage(Locale.UK)
                if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED)
                {
                    Log.e("TextToSpeech", "Language not supported")
                }
            }
        }
var syn = dictionary!!.synonym
    val picture =dictionary!!.picture


    // Entries with a picture load it from Firebase Storage when online
    if(picture==1) {
        val con =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when the device has no active network, which sends the code to the offline branch.
        val cnet = con.activeNetworkInfo


        if (cnet != null && cnet.isConnectedOrConnecting) {
            // For filename "apple" the path is "Eng-MM Dictionary/apple.png".
            val pathReference = storageRef.child("Eng-MM Dictionary/"+dictionary!!.filename + ".png")
            // The content loads only after the URL resolves, so it appears asynchronously; without
            // a URL it loads with no picture.
            pathReference.downloadUrl.addOnSuccessListener {
                def += "<img src=\"" + it.toString() + "\" style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
                loadContent(def, syn)
            }.addOnFailureListener { loadContent(def, syn) }

        } else {
            // Offline, a bundled placeholder image takes the picture's place and resolves through
            // the asset base URL.
            def += "<img src=\"file:///android_asset/no_connection.png\" style=\"width: 250px; height: 220px\" class=\"center\"/><br>"
            loadContent(def, syn)

        }
    }else{

        // Any picture value other than 1 gives a text-only page.
        loadContent(def, syn)
    }
        binding!!.icPronounce.setOnClickListener { onPronounceClick(it)}
    }

/**
 * Wraps the definition in a page that uses the asset stylesheet and script. A blank synonym, such
 * as "" or "  ", omits the whole synonym section. Otherwise the synonym follows a fixed heading
 * and a Myanmar subtitle.
 */
private fun loadContent(def:String, syn:String) {

    val body = if (syn.isBlank()) {
        "<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD>" +
                "<body><hr><script src=\"js/script.js\"></script>"+def+"<br><br><br>"+
                "<hr></body></HTML>"
    } else {
        "<HTML><HEAD><link href=\"css/style.css\" rel=\"stylesheet\" type=\"text/css\"></HEAD>" +
                "<body><hr><script src=\"js/script.js\"></script>" +def +
                "<hr><p class=\"title\"><a href=\"#\"><b>Synonym</b></a>" +
                "  <br>\u1021\u101e\u1036\u1000\u103c\u1032\u1031\u107e\u1000\u102c\u1004\u1039\u1038\u1010\u1030\u1031\u101d\u102b\u101f\u102c\u101b\u1019\u103a\u102c\u1038</p>\n<p class=\"desc\">" +
                 syn +
                "</p><br><br><br><hr> </body></HTML>"
    }
    // The asset base URL lets css/, js/ and android_asset image paths resolve. Once the view is
    // gone, a late URL answer has nothing to show.
    binding?.wvReDefinition?.loadDataWithBaseURL("file:///android_asset/", body, "text/html", "utf-8", null)
}

    fun onPronounceClick(view: View) {
         // QUEUE_FLUSH drops speech still playing, so a repeated tap restarts the word instead of
         // queuing it.
         textToSpeech.speak(dictionary!!.word, TextToSpeech.QUEUE_FLUSH, null)

    }

}
