// Stand-in for Firebase Remote Config: the values are the string members of the JSON file named by system property remote.config.file.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject
import java.io.File

class FirebaseRemoteConfig internal constructor() {
    /** The value of [key], or "" when there is none. */
    fun getString(key: String): String = runCatching { values().optString(key, "") }.getOrDefault("")

    /** Reads the file; true when it holds values, a failed task when it cannot be read. */
    fun fetchAndActivate(): Task<Boolean> =
        runCatching { Tasks.forResult(values().length() > 0) }.getOrElse { Tasks.forException(it as? Exception ?: Exception(it)) }

    /**
     * The file is reread at every call, so edits apply at once, without the real
     * fetch-then-activate step.
     */
    private fun values(): JSONObject {
        val path = System.getProperty("remote.config.file") ?: return JSONObject()
        val file = File(path)
        return if (file.isFile) JSONObject(file.readText()) else JSONObject()
    }
}
