/*
 * Runs a connect attempt: waits for fixed delays and two ad loading jobs within the configured
 * timeout, then marks the proxy Connected and notifies the listener. On any failure it stops the
 * core and resets the state to IDEA.
 */
package app.proxy.vpn

import com.chatgpt.mobile.proxy.Core
import com.oracle.proxy.resource.base.Resource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import app.ads.AdType
import app.analytics.SessionState
import app.database.ProxyConfig

class ConnectTask{
    /**
     * coroutineScope makes the jobs launched in execute its children, so invoke returns only once
     * they all finish.
     */
    suspend operator fun invoke() = coroutineScope { execute() }

    suspend fun CoroutineScope.execute(){
        runCatching {
            // all child jobs have to finish within the connect timeout
            withTimeout(ProxyConfig.connectTimeoutMillis){
                launch { delay(3000) }

                launch {
                    // Connecting is announced only after 5000 ms, so a successful attempt takes at
                    // least that long.
                    delay(5000)

                    ProxyController.connectionState = ConnectionState.Connecting
                    ProxyController.currentListener()?.let {
                        it.onStateChanged(ProxyController.connectionState)
                    }
                }

                // A null job means that ad type has nothing to wait for.
                launch { AdType.Inter.loadingJob()?.join() }
                launch { AdType.Loading.loadingJob()?.join() }
            }

            SessionState.startConnectedTime()

            Resource.initialized.set(true)
            ProxyController.connectionState = ConnectionState.Connected
            ProxyController.currentListener()?.let {
                it.onStateChanged(ProxyController.connectionState)
            }
        }.onFailure {
            // Failure includes the timeout thrown by withTimeout, and this path sets IDEA without
            // calling the listener.
            SessionState.startConnectedTime()

            Core.stop()

            // clear data
            Resource.initialized.set(false)

            ProxyController.connectionState = ConnectionState.IDEA
            SessionState.setActiveServer(null)
            SessionState.timerJob?.cancel(null)
        }
    }
}
