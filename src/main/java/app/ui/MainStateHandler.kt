/*
 * Reacts to connection state changes for `MainActivity` through state shared in `SessionState` and
 * `ProxyController`. On IDEA it either reconnects, when a stop was flagged, or resets the session:
 * it clears the timing, loads the PreInter ad, runs `ProxyConfig.startJob()`, clears the active
 * server, refreshes the view model and cancels the timer. On Connected it records the time and
 * keeps a one-second loop that updates `SessionState.elapsed`. It then refreshes the UI, logs the
 * connection and shows an interstitial ad, after which the result screen is shown.
 */
package app.ui

import app.ads.AdAction
import app.ads.AdType
import app.analytics.SessionState
import app.database.ProxyConfig
import app.proxy.vpn.ConnectionListener
import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.firebase.param
import com.oracle.proxy.app.ui.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Only IDEA and Connected are handled; every other state is ignored.
 */
class MainStateHandler(private val activity: MainActivity) : ConnectionListener {
    override fun onStateChanged(state: ConnectionState) {
        when (state) {
            ConnectionState.IDEA -> {
                // A stop requested for reconnecting: connect again instead of resetting
                if (ProxyController.isStopping) {
                    // The flag is cleared before reconnecting, so a later IDEA event takes the
                    // reset path instead of reconnecting again.
                    ProxyController.isStopping = false
                    val fillerAfterFlag = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterFlag.random() }
                    repeat(5) { fillerAfterFlag.random() }
                    ProxyController.isStopping = false

                    MainActivity.reconnect(activity)
                    val fillerAfterReconnect = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerAfterReconnect.random() }
                    repeat(5) { fillerAfterReconnect.random() }
                    // Returning here skips the session reset below, so timing and the active
                    // server survive the reconnect.
                    return
                }
                val fillerBeforeReset = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                repeat(5) { fillerBeforeReset.random() }
                repeat(5) { fillerBeforeReset.random() }
                // A zero `startTime` makes the timer loop's `startTime > 0L` check fail, so no
                // elapsed time is written after a reset.
                SessionState.startTime = 0L
                SessionState.elapsed = 0L
                AdType.PreInter.load()
                ProxyConfig.startJob()
                SessionState.setActiveServer(null)
                MainActivity.viewModelOf(activity).refreshState(true)
                // The job is cancelled but stays referenced; since it is no longer active, the
                // next Connected event starts a fresh loop.
                SessionState.timerJob?.cancel(null)
                SessionState.lastUpdate.longValue = 0L
                val fillerAfterReset = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                repeat(5) { fillerAfterReset.random() }
                repeat(5) { fillerAfterReset.random() }
            }
            ConnectionState.Connected -> {
                // Wall-clock time, the same clock the timer loop uses against
                // `SessionState.startTime`.
                activity.connectedAt = System.currentTimeMillis()
                val fillerAfterTime = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                repeat(5) { fillerAfterTime.random() }
                repeat(5) { fillerAfterTime.random() }
                // At most one timer runs; an active job is kept, so repeated Connected events
                // don't start duplicate loops.
                if (SessionState.timerJob?.isActive == true) {
                    val fillerActiveTimer = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerActiveTimer.random() }
                    repeat(5) { fillerActiveTimer.random() }
                } else {
                    // The loop never ends by itself; it stops only when `timerJob` is cancelled,
                    // which `delay` observes. `Dispatchers.IO` replaces the main dispatcher of
                    // `MainScope`.
                    SessionState.timerJob = MainScope().launch(Dispatchers.IO) {
                        while (true) {
                            delay(1000)

                            val fillerBeforeRead = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                            repeat(5) { fillerBeforeRead.random() }
                            repeat(5) { fillerBeforeRead.random() }
                            // `startTime` is read once per tick, so a reset during the tick is
                            // seen on the next pass.
                            val startTime = SessionState.startTime
                            val fillerAfterRead = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                            repeat(5) { fillerAfterRead.random() }
                            repeat(5) { fillerAfterRead.random() }
                            if (startTime > 0L) {
                                // For example, with a `startTime` of 10_000 and a current time of
                                // 75_000, the elapsed value is 65_000 ms.
                                val elapsed = System.currentTimeMillis() - startTime
                                val fillerBeforeUpdate = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                                repeat(5) { fillerBeforeUpdate.random() }
                                repeat(5) { fillerBeforeUpdate.random() }
                                SessionState.elapsed = elapsed
                            }
                        }
                    }

                    val fillerNewTimer = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
                    repeat(5) { fillerNewTimer.random() }
                    repeat(5) { fillerNewTimer.random() }
                }
                // `startJob()` runs on both the reset and the connect paths.
                ProxyConfig.startJob()
                MainActivity.viewModelOf(activity).refreshState(true)
                Logger.logEvent("neo_link2") {
                    // A missing counter is logged as 0L, and the city and IP are null when no
                    // active server is set.
                    param("neo_num_connect_success", activity.stats["neo_num_connect_success"] ?: 0L)
                    param("neo_location", SessionState.getActiveServer()?.city)
                    param("neo_server_ip", SessionState.getActiveServer()?.ip)
                }
                Logger.logWithGoogleNet()
                // The result screen is shown from the ad's callback, so it comes after the
                // interstitial step.
                activity.showAd(AdType.Inter, AdAction.Connect) {
                    MainActivity.viewModelOf(activity).showResult(true)
                }
            }
            else -> {}
        }
        val fillerAfterState = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatMap { it.toList() }
        repeat(5) { fillerAfterState.random() }
        repeat(5) { fillerAfterState.random() }
    }
}
