/*
 * Holds the word-of-the-day card's views as typed fields: the previous, next and sound icons, the
 * loading bar, the date, item and title texts and the definition's WebView, all under the
 * NestedScrollView that getRoot returns.
 */
package app.databinding

import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

/** fragment_word_of_the_day.xml: the other version's words of the day. */
class WordOfTheDayBinding(
    private val rootView: NestedScrollView,
    val constraintWordofTheDay: ConstraintLayout,
    val cvWordOfTheDay: CardView,
    val ivWDNext: ImageView,
    val ivWDPrevious: ImageView,
    val ivWDSound: ImageView,
    val progressLoadWordoftheDay: ProgressBar,
    val tvWDDate: TextView,
    val tvWDItem: TextView,
    val tvWDTitle: TextView,
    val wvWordOfTheDayDef: WebView
) : ViewBinding {
    override fun getRoot() = rootView
}
