// Stand-in for Unity LevelPlay, an ad service that is not served here: init succeeds, no ad ever
// loads or is ready.
package com.unity3d.mediation

import android.content.Context
import android.os.Handler
import android.os.Looper

class LevelPlayConfiguration

class LevelPlayInitError(val errorMessage: String) {
    override fun toString() = errorMessage
}

class LevelPlayAdError(val adUnitId: String, val errorMessage: String) {
    override fun toString() = "$adUnitId: $errorMessage"
}

class LevelPlayAdInfo(val adUnitId: String) {
    override fun toString() = adUnitId
}

class LevelPlayAdSize private constructor() {
    companion object {
        fun createAdaptiveAdSize(context: Context): LevelPlayAdSize? = LevelPlayAdSize()
    }
}

class LevelPlayInitRequest private constructor(val appKey: String) {
    class Builder(private val appKey: String) {
        fun build() = LevelPlayInitRequest(appKey)
    }
}

interface LevelPlayInitListener {
    fun onInitSuccess(configuration: LevelPlayConfiguration)

    fun onInitFailed(error: LevelPlayInitError)
}

object LevelPlay {
    /** Reports success on the main thread, as the service does. */
    fun init(context: Context, request: LevelPlayInitRequest, listener: LevelPlayInitListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitSuccess(LevelPlayConfiguration()) }
    }

    /** No ad is ever served here. */
    internal fun noFill(adUnitId: String) = LevelPlayAdError(adUnitId, "No ad to show")
}
