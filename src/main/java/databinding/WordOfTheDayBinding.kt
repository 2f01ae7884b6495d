/*
 * Holds the word-of-the-day layout's views under a ScrollView root; with no inflate or bind of its
 * own, whoever builds it must supply every view.
 */
package databinding

import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** word_of_the_day.xml, as the program's WordOfTheDayFragment binds it. */
class WordOfTheDayBinding(
    private val rootView: ScrollView,
    val image1: ImageView,
    val image2: ImageView,
    val image3: ImageView,
    val progressBar: ProgressBar,
    val text1: TextView,
    val text2: TextView,
    val text3: TextView,
    val webView: WebView
) : ViewBinding {
    override fun getRoot() = rootView
}
