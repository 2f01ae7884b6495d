/*
 * Handles swipes only, with no dragging: the swiped row's item is read from the fragment's adapter
 * list at the row's position and handed to the view model it shares with the fragment.
 */
package com.prilevex.engmmdictionary.presentations.favourite

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite

/** A favourite swiped left or right is deleted through the fragment's view model. */
class SwipeToDeleteCallback(private val fragment: FavouriteFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    /**
     * fragment.viewModels uses the fragment's own store, so this resolves to the fragment's
     * FavouriteViewModel; it is created lazily on the first swipe, after the fragment is attached.
     */
    private val viewModel by fragment.viewModels<FavouriteViewModel>()

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // currentList is read at the holder's position; the item there must be a MyFavourite, or
        // the cast throws.
        viewModel.deleteFavourite(fragment.favouriteAdapter.currentList[viewHolder.bindingAdapterPosition] as MyFavourite)
    }
}
