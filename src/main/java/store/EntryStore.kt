/*
 * Holds a picked server in two steps, so a pick takes effect only when save is called.
 */
package store

import admin.ProxyServer
import app.analytics.SessionState

/** The server list's pick: select() holds it, save() makes it the server home connects to. */
object EntryStore {
    private var picked: ProxyServer? = null

    fun select(entry: ProxyServer) {
        picked = entry
    }

    fun save() {
        // With nothing selected, save does nothing; save does not clear the pick.
        picked?.let { SessionState.selectedServer = it }
    }
}
