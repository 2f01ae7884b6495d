package listeners

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

/** About's clicks: mode 0 closes the screen, mode 1 opens the clicked link's text in a browser. */
class ClickListener(private val activity: Activity, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (mode == 1) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((view as TextView).text.toString())))
        } else {
            activity.finish()
        }
    }
}
