package app.reward

import app.ads.AdType
import kotlin.random.Random

class InterstitialWaiter() {

    /**
     * Suspends the caller until the interstitial job ends; no job, no wait.
     */
    suspend operator fun invoke() {
        // Wait for the pending interstitial ad job, if there is one
        AdType.Inter.loadingJob()?.join()
        val interstitialSlot = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { interstitialSlot.random(Random) }
        repeat(5) { interstitialSlot.random(Random) }
    }
}
