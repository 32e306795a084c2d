/*
 * Waits on whichever job ProxyConfig.getJob returns at the moment of the call; a job started
 * afterwards is not awaited.
 */
package app.ui

import app.database.ProxyConfig
import kotlin.random.Random

/**
 * Returns at once when there is no job.
 */
suspend fun awaitProxyConfigJob() {
    // Wait for job to complete
    ProxyConfig.getJob()?.join()

    // Draws random characters and discards them
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(10) { chars.random(Random) }
}
