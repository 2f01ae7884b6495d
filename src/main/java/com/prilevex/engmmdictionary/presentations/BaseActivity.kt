/*
 * Gives every activity that extends it a short-toast helper and sets the language on creation. A
 * stored flag decides whether the app runs in Myanmar ("my") with the zawgyi font or in English
 * with sans_serif. Subclasses must call super.onCreate before inflating layouts so that the chosen
 * locale is in effect.
 */
package com.prilevex.engmmdictionary.presentations

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import settings.NotificationPayload
import java.util.Locale

open class BaseActivity:AppCompatActivity() {
    fun showToast(message :String?){
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the exact stored value "false" selects Myanmar; a missing key, an empty value or
        // any other text falls through to English.
        val prefs: SharedPreferences = getSharedPreferences("mmEng_Dictionary",MODE_PRIVATE)
        var isUnisupport = ""
        isUnisupport = if (!TextUtils.isEmpty(prefs.getString("KEY_UNISUPPORT", "")!!)) prefs.getString("KEY_UNISUPPORT", "")!! else ""
        if ("false" == isUnisupport){
            val selectedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
            val selectedEditor = selectedPrefs.edit()

            // Records the chosen language in the default preferences, separate from the
            // "mmEng_Dictionary" file that holds the flag.
            selectedEditor.putString("Locale.MMCalendar.Selected.Language", "my")
            selectedEditor.apply()
            val locale = Locale("my")
            Locale.setDefault(locale)

            // Changing the shared resources configuration makes resources loaded after this point,
            // including the subclass layout, use the new locale and its layout direction.
            val config = resources.configuration
            config.locale = locale
            config.setLayoutDirection(locale)
            resources.updateConfiguration(config, resources.displayMetrics)

            // Passes the font name matching the chosen language to NotificationPayload.
            val appSettingPayload = NotificationPayload(this,MODE_MULTI_PROCESS)
            appSettingPayload.setFont("zawgyi")

        }
        else{
            // The English branch repeats the Myanmar steps with "en" and a different font, so the
            // two branches must be kept in step when either changes.
            val selectedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
            val selectedEditor = selectedPrefs.edit()

            selectedEditor.putString("Locale.MMCalendar.Selected.Language", "en")
            selectedEditor.apply()

            val locale = Locale("en")
            Locale.setDefault(locale)

            val config = resources.configuration
            config.locale = locale
            config.setLayoutDirection(locale)
            resources.updateConfiguration(config, resources.displayMetrics)

            val appSettingPayload = NotificationPayload(this,MODE_MULTI_PROCESS)
            appSettingPayload.setFont("sans_serif")
        }

    }
}
