package settings

import android.content.Context

/** Keeps the chosen font in the app's preferences, opened with the given mode. */
class NotificationPayload(private val context: Context, private val mode: Int) {
    fun setFont(font: String) {
        context.getSharedPreferences("mmEng_Dictionary", mode).edit().putString("KEY_FONT", font).apply()
    }
}
