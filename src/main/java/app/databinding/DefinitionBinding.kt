/*
 * Holds typed handles to a dictionary entry's views: the word, the UK text, the definition's
 * WebView and the icons for pronunciation and saving it, with the LinearLayout at their root.
 */
package app.databinding

import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** fragment_definition_re.xml: an entry's page with pronunciation and the favourite star. */
class DefinitionBinding(
    private val rootView: LinearLayout,
    val icPronounce: ImageView,
    val icSaveFavourite: ImageView,
    val tvDefWord: TextView,
    val tvUKText: TextView,
    val wvReDefinition: WebView
) : ViewBinding {
    override fun getRoot() = rootView
}
