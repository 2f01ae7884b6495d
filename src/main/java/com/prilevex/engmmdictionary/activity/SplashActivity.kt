/*
 * Shows an animated splash screen, signs in to Firebase Authentication and fills in "Word of the
 * day" entries in the recent history before moving on to HomeActivity. Shared preferences hold a
 * stored version code and the last filled date as a yyyyMMdd number. A version code of zero
 * triggers an eleven-day backfill; otherwise every day since the stored date is filled. Each entry
 * takes a random word from DictionaryDatabase and is saved through AppViewModel.insertRecent.
 * Navigation runs from a delayed Runnable that onDestroy cancels, and onPause closes the database.
 */
package com.prilevex.engmmdictionary.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.prilevex.engmmdictionary.EnglishMyanmarDictionaryApp
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.presentations.home.HomeActivity

import app.dictionary.core.databinding.ActivitySplashBinding
import app.dictionary.DictionaryDatabase
import app.history.Recent
import app.viewmodel.AppViewModel

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SplashActivity : AppCompatActivity() {

    private lateinit var animationDrawable: AnimationDrawable

    companion object {
        /**
         * Base wait in milliseconds before opening the home screen; the first launch adds 1000 to
         * it, and the path that needs no backfill waits 1000 instead.
         */
        private const val NAVIGATION_DELAY = 2000L

        /**
         * Assigned in onCreate from the "ConfigUtils" file, so reading this shared field before
         * any SplashActivity has been created throws UninitializedPropertyAccessException.
         */
        lateinit var mSharedPreferences: SharedPreferences

        /**
         * Only logs the sign-in outcome; no part of startup waits for it or reacts to a failure.
         */
        private fun onAuthComplete(task: Task<*>) {
            if (task.isSuccessful) {
                Log.i("Auth Status", "Authentication Success")
            } else {
                Log.i("Auth Status", "Authentication Fail")
            }
        }
    }

    private val TAG = SplashActivity::class.java.simpleName

    private var handler: Handler?=null
    /**
     * Kept in a single field so the same instance can be posted here and removed again in
     * onDestroy.
     */
    private val navigateToHomeRunnable = Runnable {
        navigateToHome()
    }

    /**
     * The isFinishing check stops a second HomeActivity from starting if the activity is already
     * finishing when the delay ends; finish() removes the splash screen from the back stack.
     */
    private fun navigateToHome() {
        if (! isFinishing) {
            val intent = Intent (applicationContext, HomeActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
            finish()
        }
    }

    private lateinit var auth : FirebaseAuth

    private lateinit var binding : ActivitySplashBinding

    private lateinit var db : DictionaryDatabase

    private lateinit var mAppViewModel: AppViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView (binding.root)

        auth = FirebaseAuth.getInstance()

        // The cast throws ClassCastException unless the layout gives appIcon an animation-list
        // background; the fade values are milliseconds between frames.
        animationDrawable = binding.appIcon.background as AnimationDrawable
        animationDrawable.apply {
            setEnterFadeDuration(1000)
            setExitFadeDuration(1000)
        }


        // Sign in with the fixed e-mail account
        val ADMIN_EMAIL = "admin@dictionary.example"
        val ADMIN_PASS = "YOUR_PASSWORD"

        // The sign-in is asynchronous and its result reaches only the log, so navigation is
        // scheduled whether it succeeds or not.
        auth.signInWithEmailAndPassword(ADMIN_EMAIL, ADMIN_PASS).addOnCompleteListener { task ->
            onAuthComplete(task)
        }

        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }

        binding.tvVersion.text = getString(R.string.app_version, EnglishMyanmarDictionaryApp.getVersionName(this))

        mSharedPreferences = getSharedPreferences ("ConfigUtils", Context.MODE_PRIVATE)

        db = DictionaryDatabase.getInstance(this)

        mAppViewModel = ViewModelProvider(this).get(AppViewModel::class.java)

        handler = Handler ()
        // A stored value of 0, which is also the default when the key is absent, marks the first
        // run.
        when (mSharedPreferences.getInt("KEY_WD_VERSION", 0)) {
            0 -> {
                // First launch: fill the word of the day history for the last days
                db.open()
                var i = 0
                // Runs for i from 0 through 10, adding eleven entries dated from today back to ten
                // days ago.
                do {
                    val wordIndices = (1..21984)
                    val addedWordIndices = wordIndices.toMutableList()
                    // Shuffling the whole id range and taking the first element picks one id at
                    // random for each entry, so the same word can appear on more than one day.
                    addedWordIndices.shuffle()
                    val wordId = addedWordIndices.first()
                    val wordInfo = db.findWord(wordId)
                    val id = wordInfo._id
                    val word = wordInfo.word
                    val definition = wordInfo.definition
                    val synonym = wordInfo.synonym
                    val filename = wordInfo.filename
                    val picture = wordInfo.picture
                    val calendar = Calendar.getInstance ()
                    calendar.add(Calendar.DAY_OF_YEAR, -i)
                    val entity = Recent (
                        0,
                        id,
                        "Word of the day", word, "", "", definition, "", synonym, filename, picture, 0, calendar.time)
                    mAppViewModel.insertRecent(entity)
                    ++ i
                } while (i <= 10)
                val versionCode = EnglishMyanmarDictionaryApp.getVersionCode(this)
                mSharedPreferences.edit().putInt ("KEY_WD_VERSION", versionCode).apply()
                // Formatting as yyyyMMdd and parsing to Long makes later days compare as larger
                // numbers, which the check in the other branch relies on.
                val latestDate = SimpleDateFormat ("yyyyMMdd").format(Date()).toLong()
                mSharedPreferences.edit().putLong ("Latest date", latestDate).apply()
                handler!!.postDelayed(navigateToHomeRunnable, NAVIGATION_DELAY + 1000L)
            }
            else -> {
                val lastDate = mSharedPreferences.getLong("Latest date", 0L)
                // When the stored date equals today or is later, the backfill is skipped and the
                // splash leaves after 1000 ms.
                if (lastDate < SimpleDateFormat ("yyyyMMdd").format(Date()).toLong()) {
                    // Add a word of the day for every day back to the last stored date
                    var lastMillis = mSharedPreferences.getLong("Latest date", 0L)
                    db.open()
                    var missingDaysCount = 0
                    val df = SimpleDateFormat ("yyyyMMdd")
                    var calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, -missingDaysCount)
                    var latestMillis = df.format(calendar.time).toLong()
                    // Steps back one day at a time from today, inserting one entry per day until
                    // the next date equals the stored one, which is not filled again. If the
                    // stored date was three days ago, entries go in for today, yesterday and two
                    // days ago.
                    while (lastMillis != latestMillis) {
                        val wordIndices = (1..21984)
                        val addedWordIndices = wordIndices.toMutableList()
                        addedWordIndices.shuffle()
                        val wordId = addedWordIndices.first()
                        val wordInfo = db.findWord(wordId)
                        val id = wordInfo._id
                        val word = wordInfo.word
                        val definition = wordInfo.definition
                        val synonym = wordInfo.synonym
                        val filename = wordInfo.filename
                        val picture = wordInfo.picture
                        calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_YEAR, -missingDaysCount)
                        ++ missingDaysCount
                        val entity = Recent(0, id, "Word of the day", word, "", "", definition, "", synonym, filename, picture, 0, calendar.time)
                        mAppViewModel.insertRecent(entity)
                        calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_YEAR, -missingDaysCount)
                        latestMillis = df.format(calendar.time).toLong()
                    }
                    val versionCode = EnglishMyanmarDictionaryApp.getVersionCode(this)
                    // Both values are rewritten after each backfill, so the stored version and the
                    // stored date move forward together.
                    mSharedPreferences.edit().putInt ("KEY_WD_VERSION", versionCode).apply()
                    val latestDate = SimpleDateFormat ("yyyyMMdd").format(Date()).toLong()
                    mSharedPreferences.edit().putLong ("Latest date", latestDate).apply()
                    handler!!.postDelayed(navigateToHomeRunnable, NAVIGATION_DELAY)
                } else {
                    handler!!.postDelayed(navigateToHomeRunnable, 1000L)
                }
            }
        }
        // Notification Channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = resources.getString(R.string.default_notification_channel_id)
            val channelName = resources.getString(R.string.default_notification_channel_name)
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, channelName, importance)
            // Register the channel with the system
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
        // Log the extras of the launching intent
        if (intent.extras != null) {
            // Logs each key and value from the extras of the intent that started the activity, at
            // debug level.
            for (key in intent.extras!!.keySet()) {
                val value = intent.extras!![key]
                Log.d(TAG, "Key: " + key + " Value: " + value)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending Runnable keeps navigateToHome from running after the activity is
        // destroyed, for example when the user leaves during the delay.
        handler?.removeCallbacks(navigateToHomeRunnable)
    }

    override fun onPause() {
        super.onPause()
        // Closes the database on each pause; onCreate opens it only in the two backfill branches.
        db.close()
    }
}
