/*
 * Shows an animated splash layout, sets up Firebase messaging, sign-in and notification channels,
 * and picks "word of the day" entries to pass to the view model before opening the home screen.
 * onCreate builds the binding by hand. Firebase setup then runs on an IO coroutine while the main
 * thread picks the words. Two values in the "ConfigUtils" preferences decide the branch: a stored
 * version code, and the last processing date as a yyyyMMdd number. Each branch ends in
 * navigateToHome, and the delay is shorter when less work was done (3000, 2000 or 1000 ms).
 */
package com.prilevex.engmmdictionary.presentations.splash

import binding.SplashBinding
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.prilevex.engmmdictionary.R
import com.prilevex.engmmdictionary.data.model.Dictionary
import com.prilevex.engmmdictionary.data.model.DictionaryHolder
import com.prilevex.engmmdictionary.presentations.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity : Hilt_SplashActivity() {
    /**
     * Obtained through the Hilt-aware viewModels delegate. mapAllToWord and insertAllWOD are the
     * only calls made on it here.
     */
    private val viewModel: SplashViewModel by viewModels()
    /**
     * These lateinit fields are assigned in onCreate, and reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var firebaseMessaging: FirebaseMessaging
    lateinit var animationDrawable: AnimationDrawable
    private val TAG: String = "SplashActivity"
    lateinit var binding: SplashBinding
    lateinit var auth: FirebaseAuth

    /**
     * The delay runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
     * finish removes the splash, so Back does not return to it.
     */
    fun navigateToHome(delayMillis: Long) {
        lifecycleScope.launch {
            delay(delayMillis)
            startActivity(Intent(this@SplashActivity, HomeActivity::class.java))
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out)
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and make sure every required view is present
        val view: View = layoutInflater.inflate(R.layout.splash, null, false)
        // missingId records which required view is being looked up, in the order appIcon,
        // progressBar, text2, text3, tvVersion. versionText stays null unless every lookup
        // succeeds, so the exception below names the first absent ID.
        var missingId = R.id.appIcon
        var versionText: TextView? = null
        if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
            missingId = R.id.progressBar
            if (ViewBindings.findChildViewById<ProgressBar>(view, missingId) != null) {
                missingId = R.id.text2
                if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                    missingId = R.id.text3
                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                        missingId = R.id.tvVersion
                        versionText = ViewBindings.findChildViewById(view, missingId)
                    }
                }
            }
        }
        if (versionText == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // The root is cast to ConstraintLayout and passed twice to SplashBinding. binding.main is
        // read later to get the animated background.
        val layout = view as ConstraintLayout
        binding = SplashBinding(layout, layout, versionText)
        setContentView(layout)

        auth = FirebaseAuth.getInstance()
        firebaseMessaging = FirebaseMessaging.getInstance()

        viewModel.mapAllToWord()

        // Runs off the main thread, so channel creation, topic subscription and sign-in do not
        // hold up the UI. Their results arrive only in listeners that log them.
        lifecycleScope.launch(Dispatchers.IO){
            // Enable FCM via enable Auto-init service.
            FirebaseMessaging.getInstance().isAutoInitEnabled = true

            // Create notification channel
            val context: Context = this@SplashActivity
            val channelId = context.getString(R.string.channel_id)
            val channelName = getString(R.string.channel_name)
            // NotificationChannel exists only from API 26, so older devices skip channel creation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                channel.enableLights(true)
                channel.enableVibration(true)
                channel.setShowBadge(true)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.description = context.getString(R.string.channel_description)
                context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
            }

            // Subscribe to topic
            firebaseMessaging.subscribeToTopic(getString(R.string.topic))
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Log.d(TAG, "Topic subscription success")
                    } else {
                        Log.d(TAG, "Topic subscription fail")
                    }
                }

            // Sign-in is tried only when isInternetAvailable returns true. Its outcome is only
            // logged, and navigation does not wait for it.
            if (isInternetAvailable(this@SplashActivity)) {
                auth.signInWithEmailAndPassword("admin@app.example", "YOUR_PASSWORD")
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            Log.i("Auth Status", "Authentication Success")
                        } else {
                            Log.i("Auth Status", "Authentication Fail")
                        }
                    }
            }
        }

        // The cast throws ClassCastException if the layout background is not an AnimationDrawable.
        // The 1000 ms fades blend one frame into the next, and the isRunning check avoids a
        // restart.
        animationDrawable = binding.main.background as AnimationDrawable
        animationDrawable.setEnterFadeDuration(1000)
        animationDrawable.setExitFadeDuration(1000)
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }

        // version_name is a format string, filled with the result of getAppVersionName.
        binding.version.text = getString(R.string.version_name, getAppVersionName(this))

        // Stored in the companion field so the preferences can be reached without an activity
        // instance. It is only usable after this assignment.
        mSharedPreferences = getSharedPreferences("ConfigUtils", MODE_PRIVATE)

        // Pick words of the day when the stored data version is 25 or lower
        if (mSharedPreferences.getInt("KEY_WD_VERSION", 0) <= 25){
            // Draws ten random indices in the range [1, size), and the Set drops repeats, so one
            // to ten distinct indices remain. The filter keeps entries whose indexOf position is
            // in that set, and indexOf scans the list again for every entry.
            val randomIds = List(10) { Random.nextInt(1, DictionaryHolder.dictionaries.size) }.toSet()
            val filteredList = DictionaryHolder.dictionaries.asSequence()
                .filter { obj: Dictionary -> randomIds.contains(DictionaryHolder.dictionaries.indexOf(obj)) }
                .toList()
            println("Filter Data 1: ${filteredList.size}")

            viewModel.insertAllWOD(filteredList)

            // App version code Update after importing
            mSharedPreferences.edit().putInt("KEY_WD_VERSION", getAppVersionCode(this)).apply()

            // Set latest date in shared pref
            val currentDate = SimpleDateFormat("yyyyMMdd").format(Date()).toLong()
            mSharedPreferences.edit().putLong("Latest date", currentDate).apply()

            navigateToHome(3000)
        } else {
            // Runs only when the stored date is earlier than today. A second launch on the same
            // day skips the insert and navigates after 1000 ms.
            if (mSharedPreferences.getLong("Latest date", 0) < (SimpleDateFormat("yyyyMMdd").format(Date())).toLong()) {

                // Count the days since the latest stored date
                val latestDate = mSharedPreferences.getLong("Latest date", 0)
                // Steps back one day at a time until the formatted date equals the stored one. If
                // the stored date is yesterday, days ends at 1; if it is two days back, days ends
                // at 2.
                var days = 0
                var pastDate = (SimpleDateFormat("yyyyMMdd").format(dateDaysAgo(0))).toLong()
                while (latestDate != pastDate) {
                    days++
                    pastDate = (SimpleDateFormat("yyyyMMdd").format(dateDaysAgo(days))).toLong()
                }

                val dateList: MutableList<Int> = mutableListOf()
                // One random value is drawn per day counted above. Repeats collapse in the
                // contains check, so filteredList can hold fewer entries than days.
                for (i in 0..<days) {
                    dateList.add(Random.nextInt(DictionaryHolder.dictionaries.first()._id, DictionaryHolder.dictionaries.size))
                }

                val filteredList = DictionaryHolder.dictionaries.asSequence()
                    .filter { obj: Dictionary -> dateList.contains(DictionaryHolder.dictionaries.indexOf(obj)) }
                    .toList()
                println("Filter Data 2: ${filteredList.size}")

                viewModel.insertAllWOD(filteredList)

                // App version code Update after importing
                mSharedPreferences.edit().putInt("KEY_WD_VERSION", getAppVersionCode(this)).apply()

                // Set latest date in shared pref
                val currentDate = SimpleDateFormat("yyyyMMdd").format(Date()).toLong()
                mSharedPreferences.edit().putLong("Latest date", currentDate).apply()

                navigateToHome(2000)
            } else {
                navigateToHome(1000)
            }
        }

        /**
         * Creating Notification Channel for Android 8.0 and Above
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A second channel, keyed by the app name string with default importance, is created
            // on the main thread after the word selection.
            val channelId =
                resources.getString(R.string.app_name)
            val channelName: CharSequence =
                resources.getString(R.string.notification_channel_name)

            val notificationManager = getSystemService(
                NotificationManager::class.java
            )
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // Log intent extras
        if (intent.getExtras() != null) {
            // Logs every extra the launching intent carried, such as the data fields of a
            // notification that opened the app.
            for (key in intent.getExtras()!!.keySet()) {
                val value = intent.getExtras()!![key]
                Log.d(TAG, "Key: $key Value: $value")
            }
        }
    }


    companion object {
        /**
         * Shared by every instance of the activity. It is lateinit, so reading it before onCreate
         * assigns it throws.
         */
        lateinit var mSharedPreferences: SharedPreferences
    }
}
