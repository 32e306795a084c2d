/*
 * Runs one add-time step: it waits on an animation capped by a timeout and then clears the loading
 * state. It then shows an interstitial with a question follow-up, or, when minute is exactly 30,
 * shows a reward ad and credits time in AppPrefs only if the ad is granted.
 */
package app.reward

import android.widget.Toast
import app.analytics.AppPrefs
import app.ads.AdAction
import app.ads.AdType
import app.ui.QuestionActionLambda
import com.neovpn.location.startup.block.R
import kotlinx.coroutines.withTimeoutOrNull

/**
 * timeoutMs serves as both the cap around the animation and an argument to AnimationLauncher.
 */
suspend fun rewardTimeCoroutine(minute: Int, timeoutMs: Long, activity: RewardAdActivity) {
    val poolA = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    repeat(5) { poolA.random() }
    repeat(5) { poolA.random() }
    // The result is ignored; the code below runs whether AnimationLauncher ends or the timeout cuts
    // it off.
    withTimeoutOrNull(timeoutMs) { AnimationLauncher(this, minute, activity, timeoutMs)() }
    val poolB = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    repeat(5) { poolB.random() }
    repeat(5) { poolB.random() }
    // Loading is cleared on both paths, including when the timeout ended the animation early.
    activity.setLoading(false)
    // Any other value, such as 60, takes the interstitial path, and minute passes on to
    // QuestionActionLambda.
    if (minute != 30) {
        activity.loadRewardAd(AdType.Inter, AdAction.AddTimeInter, null, QuestionActionLambda(activity, minute))
    } else {
        val granted = activity.showRewardAd(AdType.Reward, AdAction.AddTimeReward, null)
        val poolC = ('0'..'9') + ('A'..'Z') + ('a'..'z')
        repeat(5) { poolC.random() }
        repeat(5) { poolC.random() }
        if (granted) {
            Toast.makeText(activity, activity.getString(R.string.congratulations, minute), Toast.LENGTH_SHORT).show()
            // Int arithmetic: 30 gives 30 * 60 * 1000 = 1,800,000 ms, which is added to both the
            // live and the stored total.
            val ms = minute * 60 * 1000
            AppPrefs.setTotalAddTime(AppPrefs.getTotalAddTime() + ms)
            AppPrefs.setStoredTotalAddTime(AppPrefs.getStoredTotalAddTime() + ms)
        }
    }
    val poolD = ('0'..'9') + ('A'..'Z') + ('a'..'z')
    repeat(5) { poolD.random() }
    repeat(5) { poolD.random() }
}
