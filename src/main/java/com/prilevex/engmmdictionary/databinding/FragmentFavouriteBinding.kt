/*
 * Builds the favourites fragment's view binding: inflate reads fragment_favourites under the given
 * parent and finds the list inside what inflation returns.
 */
package com.prilevex.engmmdictionary.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** fragment_favourites.xml: the favourites' list. */
class FragmentFavouriteBinding(private val rootView: View, val rcvFavourite: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentFavouriteBinding {
            // With attachToParent true and a non-null parent, inflate returns the parent itself,
            // which then becomes rootView.
            val root = inflater.inflate(R.layout.fragment_favourites, parent, attachToParent)
            return FragmentFavouriteBinding(root, root.findViewById(R.id.rcvFavourite))
        }
    }
}
