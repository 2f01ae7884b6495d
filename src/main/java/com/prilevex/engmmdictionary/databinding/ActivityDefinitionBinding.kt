/*
 * Builds the definition screen's view binding: inflate reads activity_definition with no parent,
 * then hands its root, page view and banner container to the constructor, whose root getRoot
 * returns.
 */
package com.prilevex.engmmdictionary.databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.prilevex.engmmdictionary.R

/** activity_definition.xml: the definition's page and the banner's place. */
class ActivityDefinitionBinding(private val rootView: View, val webView: WebView, val bannerContainer: FrameLayout) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityDefinitionBinding {
            // With a null parent and false, the inflated root comes back unattached to any view.
            val root = inflater.inflate(R.layout.activity_definition, null, false)
            return ActivityDefinitionBinding(root, root.findViewById(R.id.webView), root.findViewById(R.id.bannerContainer))
        }
    }
}
