// Stand-in for Google Mobile Ads' callbacks: AdLoadCallback, FullScreenContentCallback, reward and paid-event listeners, AdValue.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

/** What an impression earned; [valueMicros] in millionths of [currencyCode]. */
class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)
