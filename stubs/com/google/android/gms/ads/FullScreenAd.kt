// Stand-in for Google Mobile Ads' full-screen ad service: loads answer on the main looper, show() runs the callbacks.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

abstract class FullScreenAd internal constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    private var shown = false

    /** Shown, impression and paid event at once, then [onDone] and dismissed when the ad closes; an ad shows once. */
    internal fun present(activity: Activity, onDone: () -> Unit = {}) {
        main.post {
            val cb = fullScreenContentCallback
            if (shown || activity.isFinishing) {
                cb?.onAdFailedToShowFullScreenContent(AdError(3, "The ad has already been shown or the activity is finishing"))
                return@post
            }
            shown = true
            cb?.onAdShowedFullScreenContent()
            cb?.onAdImpression()
            // The paid event always reports zero micros in USD, where the real SDK reports what
            // the impression earned.
            onPaidEventListener?.onPaidEvent(AdValue(0, "USD", 0))
            // The ad closes itself after SHOW_MS with no user action.
            main.postDelayed({
                onDone()
                cb?.onAdDismissedFullScreenContent()
            }, SHOW_MS)
        }
    }

    internal companion object {
        private const val LOAD_MS = 200L
        private const val SHOW_MS = 500L
        private val main get() = Handler(Looper.getMainLooper())

        /** Answers [callback] on the main looper: the ad, or an error for an empty unit id or no network. */
        fun <T> load(context: Context, adUnitId: String, callback: AdLoadCallback<T>, make: (String) -> T) {
            // Only a blank unit id or no active network fails; every other load succeeds, so
            // no-fill errors never occur.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val error = when {
                adUnitId.isBlank() -> LoadAdError(1, "Invalid request: empty ad unit id")
                cm?.activeNetwork == null -> LoadAdError(2, "Network error")
                else -> null
            }
            main.postDelayed({
                if (error == null) callback.onAdLoaded(make(adUnitId)) else callback.onAdFailedToLoad(error)
            }, LOAD_MS)
        }
    }
}
