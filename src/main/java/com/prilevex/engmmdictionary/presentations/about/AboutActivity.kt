/*
 * Shows the About screen. It inflates the layout by hand, checks that each required child view
 * exists, and only then builds the view binding, sets the content view, fills in the app version
 * and attaches click listeners to the close button and the link. If any view is missing, it throws
 * with that view's resource name instead of showing the screen.
 */
package com.prilevex.engmmdictionary.presentations.about

import listeners.ClickListener
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.databinding.ActivityAboutBinding
import com.prilevex.engmmdictionary.presentations.BaseActivity
import com.prilevex.engmmdictionary.presentations.splash.getAppVersionName

class AboutActivity: BaseActivity() {
    /**
     * Assigned only after every required view is found, so reading it before onCreate finishes
     * would throw.
     */
    lateinit var binding:ActivityAboutBinding
   companion object{
       const val NONE = 0
   }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent so it can become the content view once all views are confirmed.
        val view = layoutInflater.inflate(R.layout.activity_about, null, false)
        // Each required child view is looked up in turn; the first one missing is reported below
        var missingId = R.id.appIcon
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.appIcon) != null) {
            missingId = R.id.btnClose
            val button = ViewBindings.findChildViewById<Button>(view, R.id.btnClose)
            if (button != null) {
                missingId = R.id.text1
                if (ViewBindings.findChildViewById<TextView>(view, R.id.text1) != null) {
                    missingId = R.id.text4
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.text4) != null) {
                        missingId = R.id.tvLink
                        val link = ViewBindings.findChildViewById<TextView>(view, R.id.tvLink)
                        if (link != null) {
                            missingId = R.id.tvVersion
                            val version = ViewBindings.findChildViewById<TextView>(view, R.id.tvVersion)
                            if (version != null) {
                                // The layout root must be a ConstraintLayout for this cast and for
                                // the binding constructor.
                                val layout = view as ConstraintLayout
                                binding = ActivityAboutBinding(layout, button, link, version)
                                setContentView(layout)
                                // The version label comes from the helper in the splash package,
                                // after setContentView has attached the layout.
                                binding.tvVersion.text = getAppVersionName(this)

                                // The close button and the link share the ClickListener type and
                                // are told apart by the second argument, NONE (0) or 1.
                                binding.btnClose.setOnClickListener(ClickListener(this, NONE))
                                binding.tvLink.setOnClickListener(ClickListener(this, 1))
                                return
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the last id tried, so the message names the first view that was not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
