/*
 * A ListAdapter over items of mixed types that shows each row's word in list_item_word and reports
 * taps. Binding a row and tapping it both convert the item to a Dictionary first, so lists of
 * MyFavourite and lists of Recent can share this one adapter. ListAdapter diffs each new list
 * against the old one before the rows update.
 */
package com.prilevex.engmmdictionary.presentations.favourite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.data.local.entities.MyFavourite
import com.prilevex.engmmdictionary.data.local.entities.Recent
import com.prilevex.engmmdictionary.data.model.Dictionary
import javax.inject.Inject

/**
 * Lists favourites, or recents, by their word; a tap hands [onItemClick] the entry as a
 * Dictionary.
 */
class FavouriteAdapter @Inject constructor() : ListAdapter<Any, FavouriteAdapter.ViewHolder>(SAME) {
    /**
     * Null until the host sets it; a tap before then does nothing.
     */
    var onItemClick: ((Dictionary) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_word, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.word.text = toDictionary(getItem(position)).word
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val word: TextView = itemView.findViewById(R.id.txtWord)

        init {
            itemView.setOnClickListener {
                // A tap can arrive while the row is being removed or before layout, when its
                // position is NO_POSITION; reading the list at that position would fail.
                if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick?.invoke(toDictionary(getItem(bindingAdapterPosition)))
                }
            }
        }
    }

    /**
     * A MyFavourite passes its wordId as the Dictionary's first argument and a Recent passes its
     * _key; an item of any other type throws ClassCastException at the cast.
     */
    private fun toDictionary(item: Any) = when (item) {
        is MyFavourite -> Dictionary(item.wordId, item.word, item.definition, item.synonym, item.filename, item.picture)
        else -> (item as Recent).let { Dictionary(it._key, it.word, it.definition, it.synonym, it.filename, it.picture) }
    }

    /**
     * Both checks use equals, so an item whose contents changed counts as a different item and is
     * shown as removed and inserted, never updated in place.
     */
    private object SAME : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
