/*
 * Shows a plain list of words in a RecyclerView and reports taps to one optional listener. Each
 * row is inflated from the dictionary item layout and bound by index into items, and its view
 * holder maps a click back to that same index. Assigning items does not notify the RecyclerView by
 * itself, so the caller must trigger a refresh after replacing the list.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilevex.engmmdictionary.data.model.Word
import com.prilevex.engmmdictionary.R

class DictionaryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var clickListener: DictionaryClickListener? = null
    var items: List<Word> = listOf()
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val textView = holder.itemView.findViewById<TextView>(R.id.textView)
        textView.text = items[position].word
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_dictionary, parent, false)

        return DictionaryViewHolder(view)
    }

    interface DictionaryClickListener {
        fun onDictionaryWordClicked(word: Word)
    }

    inner class DictionaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { v: View? ->
                val position = adapterPosition
                if (clickListener != null && position != RecyclerView.NO_POSITION) {
                    val dictionary = items[position]
                    clickListener!!.onDictionaryWordClicked(dictionary)
                }
            }
        }
    }
}
