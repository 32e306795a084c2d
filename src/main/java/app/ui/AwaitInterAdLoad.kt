package app.ui

import app.ads.AdType

/**
 * Cancelling the caller ends the wait but leaves the awaited job running.
 */
suspend fun awaitInterAdLoad() {
    // Suspends until the job held by AdType.Inter completes, if there is one
    AdType.Inter.loadingJob()?.join()
}
