/*
 * Lists six states; reordering them changes their ordinal values and the order of values().
 */
package app.proxy.vpn

/** The connection state that the home screen shows; IDEA is idle. */
enum class ConnectionState {
    IDEA, Ping, Connecting, Connected, Disconnecting, PreAsk
}
