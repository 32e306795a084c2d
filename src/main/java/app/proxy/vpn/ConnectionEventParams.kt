/*
 * Fills an event bundle with connection details, all stored as strings.
 */
package app.proxy.vpn

import android.os.Bundle

import admin.ServerConfig
import app.analytics.SessionState
import app.database.ProxyConfig

object ConnectionEventParams: (Bundle) -> Unit{
    override fun invoke(bundle: Bundle){
        // With no active server the IP is an empty string.
        bundle.putString("rot", SessionState.getActiveServer()?.getIp() ?: "")
        bundle.putString("onapp", if (ProxyConfig.application.isInForeground) "true" else "false")
        // Having the default server selected counts as a smart link, and any other server counts
        // as list.
        val isSmartLink = SessionState.getSelectedServer() == ServerConfig.getDefaultServer()
        val linkType = if(isSmartLink) "smart" else "list"
        bundle.putString("linktype", linkType)
    }
}
