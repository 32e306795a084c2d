/*
 * Asks ProxyController for a profile; on success it logs an event and calls Core.startService().
 * On a -1 result or any thrown error it logs the failure, clears the active server in SessionState
 * and resets the connection UI. The class is itself a suspend (CoroutineScope) -> Unit, so an
 * instance can be passed wherever a coroutine block is expected, and invoke ignores the scope.
 */
package app.ui

import android.widget.Toast
import app.analytics.SessionState
import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController
import com.chatgpt.mobile.proxy.Core
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class ConnectCoroutine(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        try {
            val result = ProxyController.createProfile()

            // -1 means the request did not succeed
            if (result != -1L) {
                Logger.logEvent("neo_link0", ActivityLogLambda(activity, 2))

                Core.startService()
            } else {
                Logger.logEvent("neo_link1_log", EventLogLambda.LOG_NO_SERVER)

                Logger.logEvent("neo_link1", ActivityLogLambda(activity, 3))

                SessionState.setActiveServer(null)

                // The safe call makes this do nothing when no timer job exists.
                SessionState.timerJob?.cancel()

                activity.viewModelOf().updateState(ConnectionState.IDEA)
                Toast.makeText(activity, "Try it again.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Throwable) {
            // Catching Throwable also catches the CancellationException raised when the coroutine
            // is cancelled, so a cancelled connect ends up here.
            Logger.logEvent("neo_link1_log", EventLogLambda.LOG_CONNECT_CANCELED)

            Logger.logEvent("neo_link1", ActivityLogLambda(activity, 4))

            SessionState.setActiveServer(null)

            // Unlike the -1 branch, this path asks the activity to refresh its state instead of
            // forcing IDEA.
            activity.refreshConnectionState()
        }
    }
}
