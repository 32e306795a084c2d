/*
 * Records the ping time that PingProbe.pingHost returns as the entry's score, and keeps only
 * servers with a positive score.
 */
package admin

/** Pings one admin server; one that answers joins adminSuccessList. */
internal fun PingTargetTask(entry: ProxyServer) {
    // A score of 0 or less leaves the server out of the list.
    entry.score = PingProbe.pingHost(entry.ip).first
    if (entry.score > 0.0) PingProbe.adminSuccessList.add(entry)
}
