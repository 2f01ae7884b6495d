/*
 * Builds the meaning screen's view binding: inflate reads activity_meaning without a parent, casts
 * its root to ConstraintLayout and looks up the page and banner container inside it.
 */
package com.prilevex.engmmdictionary.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** activity_meaning.xml: the meaning's page and the banner's place. */
class ActivityMeaningBinding(private val rootView: ConstraintLayout, val webView: WebView, val bannerContainer: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityMeaningBinding {
            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.activity_meaning, null, false) as ConstraintLayout
            return ActivityMeaningBinding(root, root.findViewById(R.id.webView), root.findViewById(R.id.bannerContainer))
        }
    }
}
