package com.prilevex.engmmdictionary.presentations.splash

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.util.Calendar
import java.util.Date

/** The version name and code are the manifest's, written there once. */
fun getAppVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

@Suppress("DEPRECATION")
fun getAppVersionCode(context: Context): Int =
    context.packageManager.getPackageInfo(context.packageName, 0).versionCode

fun isInternetAvailable(context: Context): Boolean {
    val manager = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

fun dateDaysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time
