/*
 * Runs LocationCheckCoroutine under a timeout, then clears the activity's checking flag; an
 * exception other than the timeout skips that step and reaches the caller.
 */
package app.ui

import com.oracle.proxy.app.ui.activity.LocationCheckActivity
import kotlinx.coroutines.withTimeoutOrNull

// Runs the location check for at most 45 seconds, then updates the activity either way.
suspend fun checkLocationWithTimeout(locationCheckActivity: LocationCheckActivity) {
        // 45000 ms; on expiry the check is cancelled and null is returned, not thrown.
        withTimeoutOrNull(45000) {
            LocationCheckCoroutine(locationCheckActivity)
        }
        locationCheckActivity.setChecking(false)
    }
