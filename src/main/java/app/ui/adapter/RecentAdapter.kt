/*
 * Displays recent lookups in a RecyclerView through ListAdapter, diffing each submitted list with
 * the nested callback keyed by _id. Each row shows the word, the activity it came from and its
 * timestamp, and a tap passes the recent at that row to the optional listener. View holders find
 * their three text views once at creation, so binding only fills them in.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.history.Recent
import com.prilevex.engmmdictionary.R
import java.text.SimpleDateFormat

class RecentAdapter :
    ListAdapter<Recent, RecyclerView.ViewHolder>(RecentAdapter.RecentDiffCallback()) {
    var clickListener: RecentClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_recent, parent, false)

        return RecentViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val recentViewHolder = holder as RecentViewHolder
        val recent = getItem(position)
        // A new formatter is made on each bind; the pattern gives day, month and a four-digit
        // year, then a 24-hour clock in the default time zone, so three in the afternoon prints
        // its hour as 15, not 03.
        val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")

        recentViewHolder.wordView.text = recent.word
        recentViewHolder.activityView.text = recent.activity
        recentViewHolder.dateTimeView.text = formatter.format(recent.date)
    }

    inner class RecentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val wordView: TextView = itemView.findViewById(R.id.txtRecent)
        val activityView: TextView = itemView.findViewById(R.id.txtActivity)
        val dateTimeView: TextView = itemView.findViewById(R.id.txtDateTime)

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                clickListener?.let {
                    if (position != RecyclerView.NO_POSITION) {
                        val recent = getItem(position)
                        it.onRecentClicked(recent)
                    }
                }
            }
        }
    }

    interface RecentClickListener {
        fun onRecentClicked(recent: Recent?)
    }

    class RecentDiffCallback : DiffUtil.ItemCallback<Recent>() {
        override fun areItemsTheSame(oldItem: Recent, newItem: Recent): Boolean {
            // Identity is _id and contents are compared with equals, so a recent whose fields
            // change under the same _id is rebound in place rather than treated as a new row.
            return oldItem._id == newItem._id
        }

        override fun areContentsTheSame(oldItem: Recent, newItem: Recent): Boolean {
            return oldItem == newItem
        }
    }
}
