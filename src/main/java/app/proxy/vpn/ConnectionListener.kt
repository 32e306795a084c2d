/*
 * Declares one callback that a connection source calls with each new state.
 */
package app.proxy.vpn

/** Told of each connection state that ProxyController and ConnectTask reach. */
interface ConnectionListener {
    fun onStateChanged(state: ConnectionState)
}
