package app.dictionary.model

import java.io.Serializable

/** What AppUpdateDialogFragment shows of an update, passed in its arguments. */
data class AppUpdate(
    val title: String,
    val instruction: String,
    val isForcedUpdate: Boolean,
    val isPlaystoreAvailable: Boolean
) : Serializable
