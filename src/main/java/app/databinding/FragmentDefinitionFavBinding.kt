/*
 * Gives typed handles to an entry's word, pronounce icon and definition WebView, built by
 * inflating fragment_definition_fav and looking up each view by id.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.R

/** fragment_definition_fav.xml: an entry's word, its pronounce icon and its page. */
class FragmentDefinitionFavBinding(
    private val rootView: View,
    val icPronounce: ImageView,
    val tvDefWord: TextView,
    val wvReDefinition: WebView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDefinitionFavBinding {
            // When a parent is given and attachToParent is true, inflate returns that parent
            // rather than the layout's top view, so the parent becomes rootView; the lookups below
            // still find the new views inside it.
            val root = inflater.inflate(R.layout.fragment_definition_fav, parent, attachToParent)
            return FragmentDefinitionFavBinding(root, root.findViewById(R.id.ic_pronounce), root.findViewById(R.id.tvDefWord), root.findViewById(R.id.wvReDefinition))
        }
    }
}
