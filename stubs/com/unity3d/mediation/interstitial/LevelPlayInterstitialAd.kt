// Stand-in for Unity LevelPlay's interstitial, an ad service that is not served here: its load
// always fails and it is never ready.
package com.unity3d.mediation.interstitial

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo

/**
 * Interstitial that never loads: loadAd posts a no-fill failure and isAdReady stays false, where
 * LevelPlay fetches real ads.
 */
interface LevelPlayInterstitialAdListener {
    fun onAdLoaded(adInfo: LevelPlayAdInfo)

    fun onAdLoadFailed(error: LevelPlayAdError)

    fun onAdDisplayed(adInfo: LevelPlayAdInfo)

    fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo)

    fun onAdClicked(adInfo: LevelPlayAdInfo)
}

class LevelPlayInterstitialAd(private val adUnitId: String) {
    private var listener: LevelPlayInterstitialAdListener? = null

    fun setListener(listener: LevelPlayInterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoadFailed(LevelPlay.noFill(adUnitId)) }
    }

    fun isAdReady() = false

    fun showAd(activity: Activity) {
        listener?.onAdDisplayFailed(LevelPlay.noFill(adUnitId), LevelPlayAdInfo(adUnitId))
    }
}
