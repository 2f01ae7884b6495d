package com.prilevex.engmmdictionary.presentations.definition

import android.app.Activity
import android.view.View
import com.ironsource.mediationsdk.IronSource

/** Scrolling a definition shows an interstitial when one is ready. */
class ScrollListener(private val activity: Activity) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial()
        }
    }
}
