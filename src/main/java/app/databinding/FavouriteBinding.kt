/*
 * Pairs the favourites' RecyclerView with the CoordinatorLayout given as its root, which getRoot
 * returns.
 */
package app.databinding

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** fragment_favourite.xml: the other version's favourites list. */
class FavouriteBinding(private val rootView: CoordinatorLayout, val recyclerFavorite: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView
}
