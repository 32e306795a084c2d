package admin

import app.database.ProxyConfig

/** The servers a Smart connect picks from. */
object ServerList {
    /** The servers that answered the pings. */
    fun primaryServers(): List<ProxyServer> = PingProbe.copyAdminSuccessList() + PingProbe.uniqueSuccessList()

    /** Every server of the list in force. */
    fun backupServers(): List<ProxyServer> = ProxyConfig.getServerMap().values.flatten()
}
