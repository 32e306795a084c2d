/*
 * Describes one proxy server with its connection settings and a mutable ping score. The
 * Java-facing getIp, getScore and setScore sit beside property accessors renamed with JvmName, so
 * the names do not clash. score is declared outside the constructor, so equals, hashCode and copy
 * ignore it, and a copy starts again at 0.0.
 */
package admin

import app.database.ProxyConfig

/** One server of the list; [host] is its country code. */
data class ProxyServer(
    @get:JvmName("ipValue") val ip: String = "",
    val name: String = "",
    val city: String = "",
    val host: String = "",
    val port: Int = 0,
    val password: String = "",
    val method: String = "",
    val weight: Int = 0,
) {
    /** The best ping time in ms; 0 until it answers. */
    @get:JvmName("scoreValue") @set:JvmName("scoreValue")
    var score = 0.0

    fun getIp() = ip

    fun getScore() = score

    fun setScore(value: Double) {
        score = value
    }

    /**
     * Example: name "Japan" with city "Tokyo" gives "Japan - Tokyo"; with an empty city it gives
     * just "Japan".
     */
    val displayName: String get() = if (city.isEmpty()) name else "$name - $city"

    val flag: Int get() = ProxyConfig.getFlagResource(host)

    /**
     * Same value as flag, recomputed from host on each read.
     */
    val hostId: Int get() = flag
}
