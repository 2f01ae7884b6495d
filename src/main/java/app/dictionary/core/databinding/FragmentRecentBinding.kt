/*
 * Wraps a view that has already been inflated and exposes its recents RecyclerView.
 */
package app.dictionary.core.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** fragment_recent.xml: the other version's recents list. */
class FragmentRecentBinding(private val rootView: View, val recyclerRecent: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Inflates nothing: the given view must already contain recyclerRecent, and that view
         * becomes the root.
         */
        fun bind(view: View) = FragmentRecentBinding(view, view.findViewById(R.id.recyclerRecent))
    }
}
