// Stand-in for Firebase Auth, a sign-in service that is not served here: every sign-in completes
// unsuccessfully.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface AuthResult

class FirebaseAuth private constructor() {
    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        Tasks.forException(IllegalStateException("No sign-in service here"))

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}
