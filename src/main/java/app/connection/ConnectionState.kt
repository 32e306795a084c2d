/*
 * Exposes SessionState's connect job and puts ProxyController back in its IDEA state, but only
 * while Resource.initialized is not set.
 */
package app.connection

import app.analytics.SessionState
import app.proxy.vpn.ProxyController
import com.oracle.proxy.resource.base.Resource

/** The pending connect, as the background broadcast cancels it. */
object ConnectionState {
    val connectJob get() = SessionState.job

    /** Back to idle unless a connection has come up. */
    fun reset() {
        // The flag is checked first, so the reset cannot overwrite the state of a connection that
        // has come up.
        if (!Resource.initialized.get()) {
            ProxyController.connectionState = app.proxy.vpn.ConnectionState.IDEA
        }
    }
}
