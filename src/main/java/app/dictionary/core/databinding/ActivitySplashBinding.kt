/*
 * Inflates the splash layout and keeps typed handles to its icon and its version text.
 */
package app.dictionary.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** activity_splash.xml: the other version's splash, its animated icon and version. */
class ActivitySplashBinding(private val rootView: View, val appIcon: ImageView, val tvVersion: TextView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivitySplashBinding {
            // No parent is passed, so the view stays detached until its caller adds it, and any
            // layout parameters set on the root in the XML are not applied, since they need a
            // parent to resolve.
            val root = inflater.inflate(R.layout.activity_splash, null, false)
            return ActivitySplashBinding(root, root.findViewById(R.id.appIcon), root.findViewById(R.id.tvVersion))
        }
    }
}
