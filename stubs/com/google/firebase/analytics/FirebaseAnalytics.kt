// Stand-in for Firebase Analytics' FirebaseAnalytics: events and user properties go to the device log (tag FirebaseAnalytics).
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {
    /**
     * Events are only written to the log and never uploaded.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "event $name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap()}")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "user property $name=$value")
    }

    private companion object {
        const val TAG = "FirebaseAnalytics"
    }
}
