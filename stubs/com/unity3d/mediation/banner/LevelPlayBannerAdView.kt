// Stand-in for Unity LevelPlay's banner, an ad service that is not served here: an empty view
// whose load always fails.
package com.unity3d.mediation.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize

/**
 * Empty banner view whose loadAd always posts a no-fill failure on the main thread, unlike
 * LevelPlay, which requests a real banner.
 */
interface LevelPlayBannerAdViewListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)

    fun onAdLoadFailed(error: LevelPlayAdError)

    fun onAdDisplayed(adInfo: LevelPlayAdInfo) {}

    fun onAdDisplayFailed(adInfo: LevelPlayAdInfo, error: LevelPlayAdError) {}

    fun onAdClicked(adInfo: LevelPlayAdInfo) {}

    fun onAdExpanded(adInfo: LevelPlayAdInfo) {}

    fun onAdCollapsed(adInfo: LevelPlayAdInfo) {}

    fun onAdLeftApplication(adInfo: LevelPlayAdInfo) {}
}

class LevelPlayBannerAdView(context: Context, private val adUnitId: String) : FrameLayout(context) {
    private var listener: LevelPlayBannerAdViewListener? = null

    fun setAdSize(adSize: LevelPlayAdSize) {}

    fun setBannerListener(listener: LevelPlayBannerAdViewListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoadFailed(LevelPlay.noFill(adUnitId)) }
    }

    fun destroy() {
        listener = null
    }
}
