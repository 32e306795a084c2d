/*
 * Fills a logging Bundle with a failed ping's server IP and its error message.
 */
package admin

import android.os.Bundle

internal class PingErrorEvent(val target: ProxyServer, val error: String) : (Bundle) -> Unit {
    
    override fun invoke(bundle: Bundle) {
        bundle.run {
            putString("ping_ip", target.getIp())
            putString("ping_error", error)
        }
    }
}
