// Stand-in for the VPN engine's Profile: one server the service can run, kept by ProfileManager.
package com.chatgpt.mobile.proxy.database

data class Profile(
    var name: String? = null,
    var host: String = "",
    var remotePort: Int = 0,
    var password: String = "",
    var method: String = "",
    var ipv6: Boolean = false,
) {
    /** Set when the profile is stored. */
    var id: Long = 0L

    /** Later profiles sort higher. */
    val sortKey: Long get() = id

    val ip: String get() = host
}
