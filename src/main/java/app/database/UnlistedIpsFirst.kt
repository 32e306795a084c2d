/*
 * Orders servers by whether ipList contains their ip, using Boolean.compareTo, where false sorts
 * before true.
 */
package app.database

import admin.ProxyServer

/** Servers whose ip is not in ipList (those the top tab already shows) come first. */
class UnlistedIpsFirst(private val ipList: List<String>) : Comparator<ProxyServer> {
    /**
     * Example: an unlisted first and a listed second give false against true, a negative result,
     * so the unlisted one sorts ahead. Two servers in the same group compare equal, and a stable
     * sort keeps their order.
     */
    override fun compare(first: ProxyServer, second: ProxyServer): Int =
        ipList.contains(first.ip).compareTo(ipList.contains(second.ip))
}
