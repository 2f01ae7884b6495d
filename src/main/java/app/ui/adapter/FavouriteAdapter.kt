/*
 * Displays favourites in a RecyclerView through ListAdapter, which diffs each submitted list with
 * the nested callback and updates only the rows that changed. Every row shows the word with a
 * filled star, and a tap hands the favourite at that row to the optional click listener. The view
 * holder looks up its two views once at creation, so binding only sets text and an image.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.history.Favourite
import com.prilevex.engmmdictionary.R

class FavouriteAdapter :
    ListAdapter<Favourite, RecyclerView.ViewHolder>(FavouriteAdapter.FavouriteDiffCallback()) {
    var clickListener: FavouriteClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_favorite, parent, false)

        return FavouriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever creates FavouriteViewHolder.
        val favouriteViewHolder = holder as FavouriteViewHolder
        val favourite = getItem(position)

        favouriteViewHolder.wordView.text = favourite.word
        // The star is always the rated icon, since every row in this list is a favourite.
        favouriteViewHolder.starView.setImageResource(R.drawable.ic_star_rated)
    }

    inner class FavouriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wordView: TextView = itemView.findViewById(R.id.txtFavourite)
        val starView: ImageView = itemView.findViewById(R.id.imgStar)

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                clickListener?.let {
                    if (position != RecyclerView.NO_POSITION) {
                        val favourite = getItem(position)
                        it.onFavouriteClicked(favourite)
                    }
                }
            }
        }
    }

    interface FavouriteClickListener {
        fun onFavouriteClicked(favourite: Favourite)
    }

    class FavouriteDiffCallback : DiffUtil.ItemCallback<Favourite>() {
        override fun areItemsTheSame(oldItem: Favourite, newItem: Favourite): Boolean {
            // Rows match by _id, so a favourite whose fields change but whose _id stays the same
            // is rebound in place, with areContentsTheSame using equals to decide whether a rebind
            // is needed.
            return oldItem._id == newItem._id
        }

        override fun areContentsTheSame(oldItem: Favourite, newItem: Favourite): Boolean {
            return oldItem == newItem
        }
    }
}
