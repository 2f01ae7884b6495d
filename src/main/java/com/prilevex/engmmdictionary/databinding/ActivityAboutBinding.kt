package com.prilevex.engmmdictionary.databinding

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** activity_about.xml: the close button, the link and the version. */
class ActivityAboutBinding(
    private val rootView: ConstraintLayout,
    val btnClose: Button,
    val tvLink: TextView,
    val tvVersion: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
