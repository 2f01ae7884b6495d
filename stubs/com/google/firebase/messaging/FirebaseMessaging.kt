// Stand-in for Firebase Messaging, which is not served here: it keeps the auto-init flag and
// completes every topic subscription.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    var isAutoInitEnabled = false

    fun subscribeToTopic(topic: String): Task<Void> = Tasks.forResult(null)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
