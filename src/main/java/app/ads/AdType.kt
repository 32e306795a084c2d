/*
 * Each constant is one ad placement holding its own mutable state: its units, show and click
 * limits, expiry time and a queue of loaded ads. load starts AdLoadCoroutine on a shared
 * main-thread scope, with at most one load per placement at a time. getSlot hands out the oldest
 * queued ad only while ProxyConfig's counters are under the limits.
 */
package app.ads

import android.util.Log
import app.ads2.AdSlot
import app.ads2.AdUnit
import app.database.ProxyConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The ad placements; the names are the ad config's keys (ProxyConfig.loadAdConfig). Each holds its
 * units, limits, the queue of loaded ads and the running load.
 */
enum class AdType {
    PreLoading, Loading, Inter, PreInter, Reward, PreReward;

    val adUnits = mutableListOf<AdUnit>()
    var timeout = 3000L
    var totalShow = 30
    val showLimit get() = totalShow
    var totalClick = 10
    val clickLimit get() = totalClick
    var nativeClick = false
    /** Seconds a loaded ad stays usable. */
    var expiryTime = 3600L
    /**
     * Each constant has its own queue, so placements never share loaded ads.
     */
    val queue = AdQueue()
    private var job: Job? = null

    fun loadingJob() = job

    fun log(msg: String) {
        Log.d("AdType", "$name $msg")
    }

    /** Starts a load unless one is running or an unexpired ad is already queued. */
    fun load(): Job? {
        // job?.isActive != true holds when there is no job yet or the last one has finished or
        // been cancelled.
        if (job?.isActive != true && queue.isEmpty(this)) {
            job = scope.launch { AdLoadCoroutine(this@AdType).load() }
        }
        return job
    }

    fun reload() = load()
    fun refresh() = load()

    /**
     * Takes the oldest unexpired ad for the scene, or null when none is queued or a limit is
     * reached: total shows, total clicks, and for the back scenes the back shows.
     */
    fun getSlot(action: AdAction): AdSlot? {
        // Example: with totalShow at 30, a current show count of 30 already returns null.
        if (ProxyConfig.getCurrentShow() >= totalShow || ProxyConfig.getCurrentClick() >= totalClick) return null
        if (action in AdAction.backScenes && ProxyConfig.getBackShowTime() >= ProxyConfig.getBackTimes()) return null
        // removeAt(0) takes the entry at the head of the queue, removing it, so each ad is handed
        // out once.
        return if (queue.isEmpty(this)) null else queue.entries.removeAt(0)
    }

    companion object {
        /**
         * MainScope runs loads on the main dispatcher and is not cancelled here, so loads go on
         * regardless of which screen is showing.
         */
        val scope = MainScope()
    }
}
