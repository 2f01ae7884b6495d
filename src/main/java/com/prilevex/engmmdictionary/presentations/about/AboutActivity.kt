package com.prilevex.engmmdictionary.presentations.about

import listeners.ClickListener
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.share.internal.e_2
import com.google.common.reflect.x_2
import com.prilevex.engmmdictionary.presentations.BaseActivity
import kotlin.reflect.v_2

class AboutActivity: BaseActivity() {
    lateinit var binding:x_2
   companion object{
       const val NONE = 0
   }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so it is attached only through setContentView below.
        val view = layoutInflater.inflate(2131492892, null, false)
        // Each required child view is looked up in turn; the first one missing is reported below
        var missingId = 2131296257
        if (e_2.h(view, 2131296257) as ImageView? != null) {
            missingId = 2131296372
            val button = e_2.h(view, 2131296372) as Button?
            if (button != null) {
                missingId = 2131296795
                if (e_2.h(view, 2131296795) as TextView? != null) {
                    missingId = 2131296798
                    if (e_2.h(view, 2131296798) as TextView? != null) {
                        missingId = 2131296830
                        val link = e_2.h(view, 2131296830) as TextView?
                        if (link != null) {
                            missingId = 2131296832
                            val version = e_2.h(view, 2131296832) as TextView?
                            if (version != null) {
                                // Every lookup succeeded, so the root is cast and the binding
                                // built from the found views before the content is set.
                                val layout = view as ConstraintLayout
                                binding = x_2(layout, button, link, version)
                                setContentView(layout)
                                (binding.d as TextView).text = v_2.p(this)

                                (binding.b as Button).setOnClickListener(ClickListener(this, NONE))
                                (binding.c as TextView).setOnClickListener(ClickListener(this, 1))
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
