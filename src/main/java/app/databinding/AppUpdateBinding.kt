/*
 * Holds the update dialog's views as typed fields: two link buttons, a close icon, the title row,
 * a guideline and the title and description texts, with getRoot returning the ConstraintLayout
 * given at construction.
 */
package app.databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding

/** dialog_fragment_app_update.xml: the update dialog's title, text and buttons. */
class AppUpdateBinding(
    private val rootView: ConstraintLayout,
    val btnDirectLink: TextView,
    val btnPlayStore: TextView,
    val col5: Guideline,
    val ivClose: ImageView,
    val rlTitle: RelativeLayout,
    val tvDescription: TextView,
    val tvTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
