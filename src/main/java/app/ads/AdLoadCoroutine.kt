/*
 * Loads at most one ad for an AdType by trying its ad units from highest priority down, suspending
 * on each load until its callback resumes. The first slot that loads is stamped with its load time
 * and IP, logged, and appended to the type's queue. A null result, from a thrown AppOpen load or
 * an unhandled format, moves on to the next unit.
 */
package app.ads

import app.ads2.AdSlot
import app.ads2.AppOpenAdCallback
import app.ads2.InterstitialAdCallback
import app.ads2.LoadedAd
import app.ads2.RewardedLoadCallback
import app.database.ProxyConfig
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.oracle.proxy.app.firebase.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AdLoadCoroutine(private val manager: AdType) {
    suspend fun load() {
        var loaded: AdSlot? = null
        // Descending sort means priorities 3, 1, 2 are tried as 3, 2, 1; the check on the next
        // line ends the loop once a slot is loaded.
        for (i in manager.adUnits.sortedByDescending { it.priority }) {
            if (loaded != null) break
            manager.log("开始请求广告 $i")
            loaded = when (i.format) {
                // Each branch suspends until the load callback resumes c, so units are requested
                // one after another, not in parallel.
                AdFormat.Interstitial -> suspendCancellableCoroutine { c ->
                    InterstitialAd.load(
                        ProxyConfig.application,
                        i.adUnitId,
                        AdRequest.Builder().build(),
                        InterstitialAdCallback(manager, i, c)
                    )
                }

                AdFormat.Rewarded -> suspendCancellableCoroutine<LoadedAd?> { c ->
                    RewardedAd.load(
                        ProxyConfig.application,
                        i.adUnitId,
                        AdRequest.Builder().build(),
                        RewardedLoadCallback(manager, i, c)
                    )
                }


                AdFormat.AppOpen -> suspendCancellableCoroutine { c ->
                    try {
                        val request = AdRequest.Builder().build()
                        AppOpenAd.load(
                            ProxyConfig.application,
                            i.adUnitId,
                            request,
                            AppOpenAdCallback(manager, i, c)
                        )
                    } catch (_: Throwable) {
                        // A synchronous throw from the load call resumes with null so the loop
                        // continues; isActive prevents resuming a cancelled or already resumed
                        // continuation.
                        if (c.isActive) c.resume(null)
                    }

                }

                else -> null
            } as AdSlot?

        }
        loaded?.also { slot ->
            val ad = manager.queue
            // Load time and IP are recorded on the slot before it is queued.
            slot.loadedAt = System.currentTimeMillis()
            slot.ipAddress = AdSlot.getIp()
            manager.log("广告加载成功 $slot")
            // The event name is chosen per AdType, e.g. a loaded Inter ad logs "neo_posted_3".
            Logger.logEvent(
                when (manager) {
                    AdType.PreLoading -> "neo_posted_1"
                    AdType.Loading -> "neo_posted_2"
                    AdType.Inter -> "neo_posted_3"
                    AdType.PreInter -> "neo_posted_4"
                    AdType.Reward -> "neo_posted_5"
                    AdType.PreReward -> "neo_posted_6"
                }
            )
            ad.entries.add(slot)
        }
    }
}
