/*
 * Turns a rewarded ad load into a resumption of a suspended coroutine, which gets a LoadedAd on
 * success or null on failure.
 */
package app.ads2

import app.ads.AdType
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

/**
 * 激励广告回调
 */
class RewardedLoadCallback(
    val host: AdType,
    val adConfig: AdUnit,
    val continuation: CancellableContinuation<LoadedAd?>
) :
    RewardedAdLoadCallback() {
    /**
     * The failure is only logged, and the caller sees null rather than an exception.
     */
    override fun onAdFailedToLoad(e: LoadAdError) {
        host.log("广告加载失败 ${e.message}")
        // The continuation may already be cancelled. Resuming it only while active avoids the
        // exception a second resume would throw.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onAdLoaded(ad: RewardedAd) {
        val loadedAd = LoadedAd(adConfig, host, ad)
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(loadedAd))
        }
    }


}
