package app.proxy.vpn

import com.chatgpt.mobile.proxy.Core
import com.oracle.proxy.resource.base.Resource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import app.ads.AdType
import app.analytics.SessionState
import app.database.ProxyConfig

class ConnectTask{
    suspend fun CoroutineScope.execute(){
        runCatching {
            // all child jobs have to finish within the connect timeout
            withTimeout(ProxyConfig.getConnectTimeoutMillis()){
                // withTimeout returns only after all four children finish, so the block lasts at
                // least 5000 ms. Exceeding the timeout throws into onFailure.
                launch { delay(3000) }

                launch {
                    delay(5000)

                    // Connecting is reported only if 5 seconds pass before the timeout.
                    ConnectionStateManager.setConnectionState(ConnectionState.Connecting)
                    ConnectionStateManager.getListener()?.let {
                        it.onStateChanged(ConnectionStateManager.getConnectionState())
                    }
                }

                launch { AdType.Inter.getLoadingJob()?.join() }
                launch { AdType.Loading.getLoadingJob()?.join() }
            }

            SessionState.warmUp()

            // Reached only after every child finished within the timeout.
            ConnectionStateManager.setConnectionState(ConnectionState.Connected)
            ConnectionStateManager.getListener()?.let {
                it.onStateChanged(ConnectionStateManager.getConnectionState())
            }
        }.onFailure {
            SessionState.warmUp()

            Core.stop()

            // clear data
            Resource.initialized.set(false)

            ConnectionStateManager.setConnectionState(ConnectionState.IDEA)
            SessionState.setSession(null)
            SessionState.getCleanupJob()?.cancel(null)
        }
    }
}
