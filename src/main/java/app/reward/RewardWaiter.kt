package app.reward

import app.ads.AdType
import kotlin.random.Random

class RewardWaiter(private val addMinutes: Int) {

    /**
     * Suspends on the reward loading job only when addMinutes is 30; otherwise returns immediately.
     */
    suspend operator fun invoke() {
        // Wait for the pending rewarded ad job, if there is one
        if (addMinutes == 30) {
            AdType.Reward.loadingJob()?.join()
        }
        val rewardToken = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { rewardToken.random(Random) }
        repeat(5) { rewardToken.random(Random) }
    }
}
