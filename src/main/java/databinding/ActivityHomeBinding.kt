/*
 * Bind the home screen's nested layouts: inflate makes the drawer root and finds the app bar
 * inside it by id, and AppBarMainBinding.bind then finds the toolbar, the search view and the
 * content area with its ad container.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** activity_home.xml: the drawer, holding app_bar_main.xml, which holds content_main.xml. */
class ActivityHomeBinding(private val rootView: DrawerLayout, val appBarMain: AppBarMainBinding) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding {
            // Inflated without a parent, so the caller must make the root its content view itself.
            val root = inflater.inflate(R.layout.activity_home, null, false) as DrawerLayout
            return ActivityHomeBinding(root, AppBarMainBinding.bind(root.findViewById(R.id.app_bar_main)))
        }
    }
}

class AppBarMainBinding(
    private val rootView: View,
    val toolbar: Toolbar,
    val searchView: SearchView,
    val contentMain: ContentMainBinding
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * A missing id makes findViewById return null, which fails at the non-null constructor
         * parameters right here rather than later.
         */
        fun bind(view: View) = AppBarMainBinding(
            view, view.findViewById(R.id.toolbar), view.findViewById(R.id.searchView),
            ContentMainBinding(view.findViewById(R.id.content_main), view.findViewById(R.id.ad_container))
        )
    }
}

class ContentMainBinding(private val rootView: View, val adContainer: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView
}
