/*
 * Adds the given message to an event bundle under the log key.
 */
package app.proxy.vpn

import android.os.Bundle

class LogMessageEvent(private val message: String): (Bundle) -> Unit{
    override fun invoke(bundle: Bundle) {
        bundle.putString("log", message)
    }
}
