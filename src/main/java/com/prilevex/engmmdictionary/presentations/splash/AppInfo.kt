package com.prilevex.engmmdictionary.presentations.splash

import android.content.Context
import android.net.ConnectivityManager
import java.util.Calendar
import java.util.Date

/** The version name and code are the manifest's, written there once. */
fun getAppVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

@Suppress("DEPRECATION")
fun getAppVersionCode(context: Context): Int =
    context.packageManager.getPackageInfo(context.packageName, 0).versionCode

/** Whether a network is connected or connecting, as the other version's screens check it. */
@Suppress("DEPRECATION")
fun isInternetAvailable(context: Context): Boolean =
    context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnectedOrConnecting == true

fun dateDaysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time
