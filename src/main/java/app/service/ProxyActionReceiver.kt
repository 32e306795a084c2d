/*
 * Reacts to three broadcast actions that govern the proxy: cancelling a pending connect, entering
 * the foreground, and entering the background. Going to the background starts a coroutine that
 * polls the clock and calls Core.stop() once 30 minutes have passed. Coming back to the foreground
 * cancels that coroutine, so the proxy keeps running. The timer's coroutine and start time are
 * fields of this receiver instance.
 */
package app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.connection.ConnectionState

import com.oracle.proxy.app.firebase.Logger
import com.chatgpt.mobile.proxy.Core

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ProxyActionReceiver : BroadcastReceiver() {

    /**
     * Wall-clock time of the current background entry, held as a Duration since the epoch so the
     * loop can subtract it from each new reading.
     */
    var startTime = Duration.ZERO
    /**
     * Background timer coroutine. It is null until the first START_BEHIND_TIME and is kept after
     * it ends, so only its isActive state matters.
     */
    var job: Job? = null

    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent == null) return
        when (intent.action) {
            CANCEL_CONNECT -> {
                // The connect job is cancelled if present, and shared connection state is reset
                // even when no job exists.
                val connectJob = ConnectionState.connectJob
                connectJob?.cancel()
                ConnectionState.reset()
            }

            START_FOREGROUND -> {
                job?.cancel()
            }

            START_BEHIND_TIME -> {

                Logger.logEvent("neo_offapp")

                // A repeated background broadcast while the timer runs leaves both the timer and
                // startTime untouched. A finished or cancelled job lets a new one start.
                val isActive = job?.isActive
                if (isActive == true) return

                startTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)

                val duration = 30.toDuration(DurationUnit.MINUTES)

                // Stops the proxy once the app has stayed in the background longer than duration.
                job = MainScope().launch(Dispatchers.IO) {
                    while (this.isActive) {
                        val currentTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS)

                        // 30 minutes is 1,800,000 ms. With a 2 s poll, the stop comes at most
                        // about 2 s after that mark. The loop ends with that one stop.
                        if ((currentTime - startTime) >= duration) {
                            Core.stop()
                            break
                        }
                        delay(2000L)
                    }
                }
            }
        }
    }

    companion object {
        const val START_BEHIND_TIME = "com.oracle.proxy.app.start_behind_time"
        const val START_FOREGROUND = "com.oracle.proxy.app.start_foreground"
        const val CANCEL_CONNECT = "com.oracle.proxy.app.cancel_connect"
    }
}
