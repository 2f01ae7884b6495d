/*
 * Wraps an already inflated view and exposes the RecyclerView that shows the search results.
 */
package app.dictionary.core.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** fragment_word_list.xml: the search results' list. */
class FragmentWordListBinding(private val rootView: View, val recList: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * The view passed in becomes the root and must already contain recList.
         */
        fun bind(view: View) = FragmentWordListBinding(view, view.findViewById(R.id.recList))
    }
}
