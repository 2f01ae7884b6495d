/*
 * Handles swipes only, with no dragging: the swiped row's item is read from the fragment's adapter
 * list at the row's position and handed to the view model it shares with the fragment.
 */
package com.prilevex.engmmdictionary.presentations.recent

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.prilevex.engmmdictionary.data.local.entities.Recent

/** A recent swiped left or right is deleted through the fragment's view model. */
class RecentSwipeCallback(private val fragment: RecentFragment) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    /**
     * fragment.viewModels uses the fragment's own store, so this resolves to the fragment's
     * RecentViewModel; it is created lazily on the first swipe.
     */
    private val viewModel by fragment.viewModels<RecentViewModel>()

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // currentList is read at the holder's position; the item there must be a Recent, or the
        // cast throws.
        viewModel.deleteRecent(fragment.recentAdapter.currentList[viewHolder.bindingAdapterPosition] as Recent)
    }
}
