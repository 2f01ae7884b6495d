// Small working replacement for Firebase Storage, which is not served here: a reference is a
// path under a local folder, named by the system property "storage.root" (default stubs/storage,
// where placeholder pictures ship); its download URL is that file's URL, and fails without a file.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class StorageReference internal constructor(private val file: File) {
    fun child(path: String) = StorageReference(File(file, path))

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file.absoluteFile))
        else Tasks.forException(FileNotFoundException("Object does not exist at location: $file"))
}

class FirebaseStorage private constructor() {
    val reference: StorageReference
        get() = StorageReference(File(System.getProperty("storage.root") ?: "stubs/storage"))

    companion object {
        private val instance = FirebaseStorage()

        @JvmStatic
        fun getInstance() = instance
    }
}
