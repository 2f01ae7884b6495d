package support.text

import android.text.TextUtils

/** Turns an entry's plain text lines into the HTML paragraphs the definition pages show. */
object TextFormatter {
    fun format(text: String): String = text.lines().filter { it.isNotBlank() }
        .joinToString("") { "<p class=\"desc\">${TextUtils.htmlEncode(it.trim())}</p>" }
}
