/*
 * Adapts the app-open show to a suspend lambda over a coroutine scope, so a launch can run it;
 * invoke returns once ShowInterstitialJob has made its show call, not when the ad closes.
 */
package app.reward

import app.ads.AdAction
import app.ads.AdType
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The splash's app-open ad: shown as [ShowInterstitialJob] shows it; [onFinished] runs after it, or without one. */
class ShowAppOpenJob(
    private val activity: RewardAdActivity,
    private val adType: AdType,
    private val action: AdAction,
    private val onFinished: () -> Unit,
    completion: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // onFinished fills the onFailure slot, so it runs after the ad closes, fails to show, or
        // is missing.
        ShowInterstitialJob(activity, adType, action, null, onFinished, true)
    }
}
