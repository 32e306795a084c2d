/*
 * Reads the connected time straight from SessionState.elapsed, so it shows whatever was last
 * stored there.
 */
package admin

import app.analytics.SessionState

/** The connected time that shows. */
object ConnectionTimer {
    fun getConnectedTime(): Long = SessionState.elapsed
}
