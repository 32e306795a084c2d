/*
 * Keeps the process-wide state of one VPN session in a singleton: the active and the selected
 * server, the connect and timer jobs, the start time and the traffic counters. The selected
 * server, the shown time and the traffic values are Compose state, so screens that read them
 * recompose when they change. activeServer, the jobs and startTime are plain fields. idle clears
 * only activeServer. startConnectedTime sets startTime and resets the shown time together.
 */
package app.analytics

import admin.ProxyServer
import admin.ServerConfig
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.Job

/** The current VPN session: its servers, jobs, timer and traffic. */
object SessionState {
    /** The server in use (picked by ProxyController.createProfile); null when none is. */
    private var activeServer: ProxyServer? = null

    fun getActiveServer(): ProxyServer? = activeServer

    fun setActiveServer(server: ProxyServer?) {
        activeServer = server
    }

    /**
     * Starts at ServerConfig's default server when this object is first used.
     */
    private val selected = mutableStateOf(ServerConfig.getDefaultServer())

    /** The server chosen by the user; the Smart server until another is picked. */
    @get:JvmName("selectedServerValue") @set:JvmName("selectedServerValue")
    var selectedServer: ProxyServer
        get() = selected.value
        set(value) {
            selected.value = value
        }

    fun getSelectedServer(): ProxyServer = selectedServer

    /** Drops the server in use, so that the next connect takes the chosen one. */
    fun idle() {
        activeServer = null
    }

    /** The connect, or disconnect, job of the home screen. */
    var job: Job? = null

    /** The connected-time loop of MainStateHandler. */
    var timerJob: Job? = null

    /** When the connection came up, in ms; 0 while there is none. */
    var startTime = 0L

    /** The connected time that shows, in ms. */
    val lastUpdate = mutableLongStateOf(0L)

    /**
     * elapsed is a plain view of lastUpdate, so writes through it and reads by ConnectionTimer
     * share one state.
     */
    var elapsed: Long
        get() = lastUpdate.longValue
        set(value) {
            lastUpdate.longValue = value
        }

    /** Starts the connected time from now. */
    fun startConnectedTime() {
        startTime = System.currentTimeMillis()
        // Reset together with startTime, so the shown time does not carry over from an earlier
        // session.
        elapsed = 0L
    }

    // State-backed, so the home speed row and the result traffic card follow each update.
    var txRate by mutableLongStateOf(0L)
    /**
     * txRate and rxRate are delegated state read as plain Longs, while the totals are the state
     * objects themselves and are read through longValue.
     */
    var rxRate by mutableLongStateOf(0L)
    val txTotal = mutableLongStateOf(0L)
    val rxTotal = mutableLongStateOf(0L)
}
