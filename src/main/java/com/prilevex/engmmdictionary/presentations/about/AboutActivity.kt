package com.prilevex.engmmdictionary.presentations.about

import listeners.ClickListener
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.prilevex.engmmdictionary.databinding.ActivityAboutBinding
import com.prilevex.engmmdictionary.presentations.BaseActivity
import com.prilevex.engmmdictionary.presentations.splash.getAppVersionName

class AboutActivity: BaseActivity() {
    lateinit var binding:ActivityAboutBinding
   companion object{
       const val NONE = 0
   }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so it is attached only through setContentView below.
        val view = layoutInflater.inflate(2131492892, null, false)
        // Each required child view is looked up in turn; the first one missing is reported below
        var missingId = 2131296257
        if (ViewBindings.findChildViewById<ImageView>(view, 2131296257) != null) {
            missingId = 2131296372
            val button = ViewBindings.findChildViewById<Button>(view, 2131296372)
            if (button != null) {
                missingId = 2131296795
                if (ViewBindings.findChildViewById<TextView>(view, 2131296795) != null) {
                    missingId = 2131296798
                    if (ViewBindings.findChildViewById<TextView>(view, 2131296798) != null) {
                        missingId = 2131296830
                        val link = ViewBindings.findChildViewById<TextView>(view, 2131296830)
                        if (link != null) {
                            missingId = 2131296832
                            val version = ViewBindings.findChildViewById<TextView>(view, 2131296832)
                            if (version != null) {
                                // Every lookup succeeded, so the root is cast and the binding
                                // built from the found views before the content is set.
                                val layout = view as ConstraintLayout
                                binding = ActivityAboutBinding(layout, button, link, version)
                                setContentView(layout)
                                binding.tvVersion.text = getAppVersionName(this)

                                binding.btnClose.setOnClickListener(ClickListener(this, NONE))
                                binding.tvLink.setOnClickListener(ClickListener(this, 1))
                                // Returning here skips the failure path, which runs only when a
                                // lookup above returns null.
                                return
                            }
                        }
                    }
                }
            }
        }
        // missingId still holds the ID last tried, the first view not found, turned into its
        // resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
