// Stand-in for Google Mobile Ads' RewardedAd, RewardedAdLoadCallback and RewardItem.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.OnUserEarnedRewardListener

/**
 * Every reward is amount 1 with an empty type, whatever the ad unit sets up.
 */
class RewardedAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {
    /** The reward is earned when the ad has played, just before it is dismissed. */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        present(activity) { listener.onUserEarnedReward(RewardItem(1, "")) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            FullScreenAd.load(context, adUnitId, callback, ::RewardedAd)
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

data class RewardItem(val amount: Int, val type: String)
