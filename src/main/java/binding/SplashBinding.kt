package binding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The splash layout's views (layout 2131492895): its root, the animated [main] and [version]. */
class SplashBinding(
    private val rootView: ConstraintLayout,
    val main: ConstraintLayout,
    val version: TextView,
    views: Int
) : ViewBinding {
    override fun getRoot() = rootView
}
