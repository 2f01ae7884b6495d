/*
 * The application class: Hilt generates the Hilt_ superclass it extends, which sets up the
 * app-wide dependency component, and its companion object answers version-name and version-code
 * lookups by deferring to the splash package's helpers.
 */
package com.prilevex.engmmdictionary

import android.app.Application
import android.content.Context
import com.prilevex.engmmdictionary.presentations.splash.getAppVersionCode
import com.prilevex.engmmdictionary.presentations.splash.getAppVersionName
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class EnglishMyanmarDictionaryApp : Hilt_EnglishMyanmarDictionaryApp() {
    companion object {
        fun getVersionName(context: Context): String = getAppVersionName(context)

        fun getVersionCode(context: Context): Int = getAppVersionCode(context)
    }
}
