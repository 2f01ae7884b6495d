// Stand-in for the IronSource SDK, an ad service that is not served here: no interstitial is
// ever ready.
package com.ironsource.mediationsdk

import android.app.Activity

object IronSource {
    @JvmStatic
    fun onResume(activity: Activity) {}

    @JvmStatic
    fun onPause(activity: Activity) {}

    @JvmStatic
    fun loadInterstitial() {}

    @JvmStatic
    fun isInterstitialReady() = false

    @JvmStatic
    fun showInterstitial() {}
}
