// Stand-in for the VPN engine's service (bg.BaseService): an in-process device that runs the current profile and reports the traffic through the tunnel.
package com.chatgpt.mobile.proxy.bg

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.chatgpt.mobile.proxy.aidl.IShadowsocksService
import com.chatgpt.mobile.proxy.aidl.ShadowsocksConnection
import com.chatgpt.mobile.proxy.aidl.TrafficStats
import com.chatgpt.mobile.proxy.database.ProfileManager
import com.chatgpt.mobile.proxy.preference.DataStore

object BaseService : IShadowsocksService {
    enum class State { Idle, Connecting, Connected, Stopping, Stopped }

    private const val STEP_MS = 300L
    private val token = Any()
    private lateinit var handler: Handler
    private val callbacks = LinkedHashSet<ShadowsocksConnection.Callback>()
    private val listeners = LinkedHashMap<ShadowsocksConnection.Callback, Long>()
    private var current = State.Idle
    private var base = LongArray(2)
    private var last = LongArray(2)
    private var lastAt = 0L

    override val state: Int get() = current.ordinal

    internal fun reset() {
        if (::handler.isInitialized) handler.removeCallbacksAndMessages(null)
        handler = Handler(Looper.getMainLooper())
        callbacks.clear()
        listeners.clear()
        current = State.Idle
    }

    override fun registerCallback(cb: ShadowsocksConnection.Callback) {
        callbacks += cb
    }

    override fun unregisterCallback(cb: ShadowsocksConnection.Callback) {
        callbacks -= cb
    }

    override fun startListening(cb: ShadowsocksConnection.Callback, timeout: Long) {
        listeners[cb] = timeout
        if (current == State.Connected) handler.post { scheduleTraffic() }
    }

    override fun stopListeningForBandwidth(cb: ShadowsocksConnection.Callback) {
        listeners -= cb
    }

    /** Connecting, then Connected with the profile of DataStore.profileId (Stopped with a message if there is none). */
    internal fun start() {
        handler.post(::startNow)
    }

    private fun startNow() {
        handler.removeCallbacksAndMessages(token)
        val profile = ProfileManager.getProfile(DataStore.profileId)
        change(State.Connecting, null)
        later(STEP_MS) {
            if (profile == null) {
                change(State.Stopped, "no profile to start")
            } else {
                base = bytes()
                last = base
                lastAt = SystemClock.elapsedRealtime()
                change(State.Connected, null)
                scheduleTraffic()
            }
        }
    }

    /** Stopping, then Stopped; nothing happens when the service is not running. */
    internal fun stop() {
        handler.post {
            if (current != State.Idle && current != State.Stopped) {
                handler.removeCallbacksAndMessages(token)
                change(State.Stopping, null)
                later(STEP_MS) { change(State.Stopped, null) }
            }
        }
    }

    private fun change(state: State, msg: String?) {
        current = state
        callbacks.toList().forEach { it.onStateChanged(state, msg) }
    }

    private fun later(delay: Long, block: Runnable) {
        handler.postAtTime(block, token, SystemClock.uptimeMillis() + delay)
    }

    private fun scheduleTraffic() {
        handler.removeCallbacks(reportTraffic)
        val interval = listeners.values.minOrNull() ?: return
        if (current == State.Connected) later(interval, reportTraffic)
    }

    private val reportTraffic = Runnable {
        val now = bytes()
        val at = SystemClock.elapsedRealtime()
        val ms = (at - lastAt).coerceAtLeast(1)
        val stats = TrafficStats(
            (now[0] - last[0]) * 1000 / ms, (now[1] - last[1]) * 1000 / ms,
            now[0] - base[0], now[1] - base[1],
        )
        last = now
        lastAt = at
        listeners.keys.toList().forEach { it.onTrafficUpdated(stats) }
        scheduleTraffic()
    }

    /** What passes through the tunnel: a VPN carries all of the device's traffic, so the device's sent and received bytes (0 where the platform cannot count). */
    private fun bytes(): LongArray = longArrayOf(
        android.net.TrafficStats.getTotalTxBytes().coerceAtLeast(0),
        android.net.TrafficStats.getTotalRxBytes().coerceAtLeast(0),
    )
}
