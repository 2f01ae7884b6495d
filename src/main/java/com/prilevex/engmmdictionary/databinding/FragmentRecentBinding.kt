/*
 * Builds the recents fragment's view binding: inflate reads fragment_recents under the given
 * parent and finds the list inside what inflation returns.
 */
package com.prilevex.engmmdictionary.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** fragment_recents.xml: the recents' list. */
class FragmentRecentBinding(private val rootView: View, val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRecentBinding {
            // With attachToParent true and a non-null parent, inflate returns the parent itself,
            // which then becomes rootView.
            val root = inflater.inflate(R.layout.fragment_recents, parent, attachToParent)
            return FragmentRecentBinding(root, root.findViewById(R.id.recyclerView))
        }
    }
}
