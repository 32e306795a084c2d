/*
 * Bridges a bound proxy background service to Compose UI state. The singleton acts as the
 * connection's callback. It maps each service state to a ConnectionState kept in observable state
 * and passes resets to an optional listener. Reaching Connected launches ConnectTask in the shared
 * connection scope, while Idle or Stopped clears Resource.initialized and resets the UI state.
 * Traffic figures are copied into SessionState, cleanup unbinds and rebinds the connection, and
 * createProfile stores a proxy profile for the chosen server.
 */
package app.proxy.vpn

import android.os.RemoteException
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.chatgpt.mobile.proxy.aidl.IShadowsocksService
import com.chatgpt.mobile.proxy.aidl.ShadowsocksConnection
import com.chatgpt.mobile.proxy.aidl.TrafficStats
import com.chatgpt.mobile.proxy.bg.BaseService
import com.chatgpt.mobile.proxy.database.Profile
import com.chatgpt.mobile.proxy.database.ProfileManager
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.firebase.param
import com.oracle.proxy.resource.base.Resource
import app.analytics.ConnectionJobs
import app.analytics.SessionState
import app.database.ProxyConfig
import admin.ServerConfig
import admin.ServerList
import admin.ProxyServer
import kotlinx.coroutines.launch
import kotlin.random.Random
import java.util.NoSuchElementException

object ProxyController : ShadowsocksConnection.Callback {


    // ── Connection state ──────────────────────────────────────────────────────

    private val stateHolder: MutableState<ConnectionState> =
        mutableStateOf(ConnectionState.IDEA)

    var connectionState: ConnectionState
        get() {
            val value = stateHolder.value
            drawRandomChars()
            return value
        }
        set(value) {
            stateHolder.value = value
            drawRandomChars()
        }

    /**
     * Derived from the private raw service state, not from connectionState, so the two can
     * disagree in states that the when blocks below ignore.
     */
    val isConnected: Boolean
        get() {
            val connected = state == BaseService.State.Connected
            drawRandomChars()
            return connected
        }

    var isStopping: Boolean = false
        set(value) {
            field = value
            drawRandomChars()
        }

    var isReconnecting: Boolean = false
        set(value) {
            field = value
            drawRandomChars()
        }

    /**
     * Holds the last raw service state, written by onServiceConnected, onServiceDisconnected and
     * onStateChanged.
     */
    private var state = BaseService.State.Idle

    // ── Connection ────────────────────────────────────────────────────────────

    val connection = ShadowsocksConnection(true)

    var listener: ConnectionListener? = null

    fun currentListener(): ConnectionListener? {
        val current = listener
        drawRandomChars()
        return current
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        // The service reports its state as a value looked up in BaseServiceStates.states. A lookup
        // that throws falls back to Idle.
        state = runCatching {
            BaseServiceStates.states[service.state]
        }.getOrDefault(BaseService.State.Idle)
        // Any other state leaves connectionState unchanged. The listener is not notified on this
        // path.
        when (state) {
            BaseService.State.Idle, BaseService.State.Stopped -> {
                connectionState = ConnectionState.IDEA
            }
            BaseService.State.Connected -> {
                connectionState = ConnectionState.Connected
            }
            else -> {
            }
        }
        drawRandomChars()
    }

    override fun onServiceDisconnected() {
        connectionState = ConnectionState.IDEA
        state           = BaseService.State.Idle
        // Unlike onServiceConnected, this path tells the listener about the reset.
        listener?.onStateChanged(connectionState)
        drawRandomChars()
    }


    override fun onStateChanged(state: BaseService.State, msg: String?) {
        this.state = state
        val connected = isConnected
        // Resource.connected mirrors isConnected for every state. The Connected branch below sets
        // it to true again.
        Resource.connected.set(connected)
        // A non-null message is logged as two events: an error marker and the message text.
        if (msg != null) {
            Logger.logEvent("neo_link1") { param("type", "error") }
            Logger.logEvent("neo_link1_log") { param("message", msg) }
        }
        when (state) {
            BaseService.State.Connected -> {
                Resource.connected.set(true)
                // The launched job is kept in SessionState.job, overwriting whatever reference was
                // there before.
                SessionState.job = ConnectionJobs.scope.launch {
                    ConnectTask().invoke()
                }
            }
            BaseService.State.Idle, BaseService.State.Stopped -> {
                // A stopped engine ends the connection that ConnectTask brought up.
                Resource.initialized.set(false)
                connectionState = ConnectionState.IDEA
                listener?.onStateChanged(connectionState)
            }
            else -> {
            }
        }
        drawRandomChars()
    }

    // Tears down the current service binding, then binds again.
    override fun onConnectionCleanup() {
        val context = ProxyConfig.application
        val conn = connection
        val service = conn.service
        val serviceCallback = conn.serviceCallback
        // Each teardown step is guarded by its flag and swallows the exception its call may raise.
        // A partly bound connection therefore still reaches the field resets below.
        if (service != null && conn.callbackRegistered) {
            try {
                service.unregisterCallback(serviceCallback)
            } catch (e: RemoteException) {
            }
        }
        conn.callbackRegistered = false
        if (conn.connectionActive) {
            try {
                context.unbindService(conn)
            } catch (e: IllegalArgumentException) {
            }
        }
        conn.connectionActive = false
        if (conn.listenForDeath) {
            try {
                conn.binder?.unlinkToDeath(conn, 0)
            } catch (e: NoSuchElementException) {
            }
        }
        conn.binder = null
        try {
            conn.service?.stopListeningForBandwidth(serviceCallback)
        } catch (e: RemoteException) {
        }
        conn.service = null
        conn.callback = null

        // Rebinding reuses the same connection object, with this controller as the callback again.
        connection.connect(ProxyConfig.application, this)
        drawRandomChars()
    }

    override fun onBinderDied() {
        drawRandomChars()
    }

    override fun onTrafficUpdated(stats: TrafficStats) {
        // Rates are assigned directly, while totals are written through their longValue holders.
        SessionState.txRate = stats.txRate
        SessionState.rxRate = stats.rxRate
        SessionState.txTotal.longValue = stats.txTotal
        drawRandomChars()
        SessionState.rxTotal.longValue = stats.rxTotal
        drawRandomChars()
        drawRandomChars()
    }

    fun createProfile(): Long? {

        // The default server is swapped for a randomly picked one.
        val server: ProxyServer? =
            if ((SessionState.getActiveServer() ?: SessionState.getSelectedServer()) == ServerConfig.defaultServer)
                ServerList.primaryServers().randomOrNull(Random)
                    ?: ServerList.backupServers().randomOrNull(Random)
            else SessionState.getActiveServer() ?: SessionState.getSelectedServer()

        // -1L signals that no server was found. A null result can only come from
        // DataStore.profileId.
        if (server == null) return -1L

        val profile = Profile(
            name     = server.displayName,
            host     = server.ip,
            remotePort = server.port,
            password = server.password,
            method   = server.method,
            ipv6     = server.ip.contains(":"),
        )

        ProfileManager.createProfile(profile)

        // profile.id is read only after ProfileManager.createProfile returns, then stored under
        // the profileId key.
        val id = profile.id
        DataStore.publicStore.putLong("profileId", id)
        drawRandomChars()

        SessionState.setActiveServer(server)

        // The result is read back from DataStore.profileId rather than taken from the local id.
        return DataStore.profileId
    }

    // Picks throwaway random characters; the results are discarded.
    private fun drawRandomChars() {
        // The pool has 62 characters (lowercase, uppercase and digits), and each call makes ten
        // draws.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
    }


}
