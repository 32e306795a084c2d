/*
 * Finds a loaded full-screen ad for one placement, optionally waiting for a new load, and shows it
 * once the activity is resumed. Both supported ad kinds take the same steps in the same order:
 * stamp the show time, attach the slot's callbacks, notify the slot, then show.
 */
package app.reward

import app.ads.AdAction
import app.ads.AdType
import app.ads2.AdSlot
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Shows a full-screen ad of [adType] for [action]. With none queued and [prioritizeNewAds], it
 * loads one first, waiting at most the placement's timeout. [onCompleted] runs when the ad shows;
 * [onFailure] runs once the ad is closed or failed to show, or at once when there is no ad.
 */
suspend fun ShowInterstitialJob(
    activity: RewardAdActivity,
    adType: AdType,
    action: AdAction,
    onCompleted: (() -> Unit)?,
    onFailure: (() -> Unit)?,
    prioritizeNewAds: Boolean
) {
    var slot = adType.getSlot(action)
    if (slot == null && prioritizeNewAds) {
        // A timeout returns null rather than throwing, so the slot is read again either way and
        // stays null if no ad arrived in time.
        withTimeoutOrNull(adType.timeout) { adType.load()?.join() }
        slot = adType.getSlot(action)
    }
    val ad = slot?.ad
    // awaitResumed is evaluated only when a slot exists, because || short-circuits; a false result
    // also ends in onFailure.
    if (slot == null || !activity.awaitResumed() || (ad !is InterstitialAd && ad !is AppOpenAd)) {
        onFailure?.invoke()
        return
    }
    slot.showTime = AdSlot.now()
    if (ad is InterstitialAd) {
        // The callbacks are set before show, so the slot sees every event of this display.
        ad.fullScreenContentCallback = slot.fullScreenCallback(action, onFailure, onCompleted)
        ad.onPaidEventListener = slot.paidListener(action)
        slot.onShowing()
        ad.show(activity)
    } else if (ad is AppOpenAd) {
        ad.fullScreenContentCallback = slot.fullScreenCallback(action, onFailure, onCompleted)
        ad.onPaidEventListener = slot.paidListener(action)
        slot.onShowing()
        ad.show(activity)
    }
}
