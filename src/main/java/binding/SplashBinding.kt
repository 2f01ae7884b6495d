package binding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** splash.xml: its root, the animated [main] and [version]. */
class SplashBinding(
    private val rootView: ConstraintLayout,
    val main: ConstraintLayout,
    val version: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
