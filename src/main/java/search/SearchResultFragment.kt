/*
 * Lists a set of Words passed in through the fragment arguments and opens DefinitionActivity for
 * the one tapped. onCreate reads the list, onCreateView gives it to the adapter and installs the
 * click listener, and onDestroyView drops the binding. Every second tap first shows an
 * interstitial ad if one is ready. Choosing a menu item starts a speech recognition request whose
 * result goes back to the hosting activity.
 */
package search

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.ironsource.mediationsdk.IronSource
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.presentations.definition.DefinitionActivity
import com.prilevex.engmmdictionary.data.model.Word
import app.dictionary.core.databinding.FragmentWordListBinding
import app.ui.adapter.DictionaryAdapter
import app.ui.definition.BaseFragment
import java.util.Locale

class SearchResultFragment : BaseFragment() {

    private var binding : FragmentWordListBinding? = null
    private val tag = SearchResultFragment::class.java.simpleName
    val TAG: String = tag
    /**
     * The adapter is created with the fragment, not the view, so it outlives a rebuilt view and
     * gets its items and click listener again in each onCreateView.
     */
    private val wordAdapter = DictionaryAdapter()
    /**
     * Counts taps over the fragment's whole life and is not reset when the view is rebuilt.
     */
    private var clickCount = 0
    private var words : ArrayList<Word>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            // "param1" holds the ArrayList of Words that HomeActivity hands on. Without arguments,
            // words stays null and the adapter items are not set.
            words = it.getParcelableArrayList("param1")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.home, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        val view = inflater.inflate(R.layout.fragment_word_list, container, false)
        binding = FragmentWordListBinding.bind(view)
        val root = binding!!.root
        words?.let {
            wordAdapter.items = it
            // All rows are redrawn because the item list is replaced at once.
            wordAdapter.notifyDataSetChanged()
        }
        binding!!.recList.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = wordAdapter
        }

        wordAdapter.clickListener = object : DictionaryAdapter.DictionaryClickListener {
            override fun onDictionaryWordClicked(word: Word) {
                //Interstitial Ad
                clickCount++
                if (clickCount % 2 == 0) {
                    // Only even counts try an ad: taps 2 and 4 do, taps 1 and 3 do not. In all
                    // three branches DefinitionActivity opens with the tapped Word under the
                    // "word" extra.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial()
                        startActivity(Intent(requireContext(), DefinitionActivity::class.java).apply {
                            putExtra("word", word)
                        })
                    } else {
                        startActivity(Intent(requireContext(), DefinitionActivity::class.java).apply {
                            putExtra("word", word)
                        })
                    }
                } else {
                    startActivity(Intent(requireContext(), DefinitionActivity::class.java).apply {
                        putExtra("word", word)
                    })
                }
            }
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item id is not checked, so any menu item builds this free-form request, using the
        // device's default locale as a language tag and the prompt string.
        val intent = Intent(
        RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.say_something))
        }
        try {
          // The request is started from the activity, so its result under request code 100 goes to
          // the activity's onActivityResult and not to this fragment.
          requireActivity().startActivityForResult(intent, 100)
        } catch (e: ActivityNotFoundException) {
            // Thrown when no app on the device can handle speech recognition; the user sees a
            // short toast instead.
            Toast.makeText(requireContext(), getString(R.string.speech_recognition_not_support), Toast.LENGTH_SHORT).show()
        }
        return false
    }
}
