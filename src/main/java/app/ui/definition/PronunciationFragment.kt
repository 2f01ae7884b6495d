/*
 * Speaks a sentence typed by the user in UK English. onCreateView binds four views, naming the
 * first missing one if any lookup fails. onViewCreated creates a speech engine and wires the
 * button, and onDestroyView stops and frees that engine before dropping the binding, so each view
 * owns one engine. A ready interstitial ad is shown on every button press before speaking.
 */
package app.ui.definition

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView

import app.R
import app.databinding.PronunciationBinding

import com.ironsource.mediationsdk.IronSource

import java.util.Locale

class PronunciationFragment : BaseFragment() {


    private var binding: PronunciationBinding? = null
    /**
     * Created in onViewCreated and shut down in onDestroyView, so it is valid only while the view
     * exists.
     */
    private lateinit var speechUK: TextToSpeech
    private val TAG: String = PronunciationFragment::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_pronunciation, container, false)

        // bind views, remembering the id of the view looked up last
        var missingId = R.id.btnUK
        val btnUK = rootView.findViewById<Button>(R.id.btnUK)
        // missingId is updated before each lookup, so the exception below names the first view
        // that was not found.
        if (btnUK != null) {
            missingId = R.id.edtSentence
            val edtSentence = rootView.findViewById<EditText>(R.id.edtSentence)
            if (edtSentence != null) {
                missingId = R.id.imageView2
                val imageView2 = rootView.findViewById<TextView>(R.id.imageView2)
                if (imageView2 != null) {
                    missingId = R.id.tvInstruction
                    val tvInstruction = rootView.findViewById<TextView>(R.id.tvInstruction)
                    if (tvInstruction != null) {
                        // The layout's root must be a NestedScrollView for this cast.
                        binding = PronunciationBinding(rootView as NestedScrollView, btnUK, edtSentence, imageView2, tvInstruction)

                        return binding!!.root
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops any speech in progress before releasing the engine.
        speechUK.stop()
        speechUK.shutdown()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One engine for each view, freed in onDestroyView. It initialises asynchronously, and its
        // result arrives in onTextToSpeechInit.
        speechUK = TextToSpeech(requireContext(), TextToSpeech.OnInitListener { status -> onTextToSpeechInit(status) })

        // set onclick
        binding!!.btnUK.setOnClickListener { onSpeakClick(it) }

    }


    /**
     * Text to speech
     */

    private fun onTextToSpeechInit(status: Int) {

        // On SUCCESS, the UK locale is set and a toast warns if its data is missing or
        // unsupported.
        if (status == TextToSpeech.SUCCESS) {
            val ttsLang = speechUK.setLanguage(Locale.UK)

            if (ttsLang == TextToSpeech.LANG_MISSING_DATA || ttsLang == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(requireContext(), "Language not supported", Toast.LENGTH_SHORT).show()
            }

        } else {
            // Any other status means the engine did not start, and the user is told so.
            Toast.makeText(requireContext(), "Pronunciation failed in your device", Toast.LENGTH_SHORT).show()
        }
    }

    private fun onSpeakClick(view: View) {
        //show interstitial ad
        if(IronSource.isInterstitialReady()){
            IronSource.showInterstitial()
        }
        // The text spoken is the sentence typed into edtSentence.
        val text: String = binding!!.edtSentence.text.toString()
        // QUEUE_FLUSH cuts off earlier speech, so each press speaks only the current text.
        speechUK.speak(text, TextToSpeech.QUEUE_FLUSH, null)

    }
}
