/*
 * Starts the ad load without awaiting it, so the countdown begins while the ad may still be
 * loading; only mode 30 chooses the reward ad.
 */
package app.reward

import app.ads.AdType

/** The add-time countdown: starts loading the ad it will show, then runs [rewardTimeCoroutine]. */
suspend fun CountdownCoroutine(mode: Int, duration: Long, activity: RewardAdActivity) {
    (if (mode == 30) AdType.Reward else AdType.Inter).load()
    rewardTimeCoroutine(mode, duration, activity)
}
