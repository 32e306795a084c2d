/*
 * Pings every server of the current server map in parallel rounds, up to six, and stops at the
 * first round after which at least one server has answered.
 */
package admin

import app.analytics.AppPrefs
import app.database.ProxyConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun pingListServers() {
  // Six rounds at most; when nothing ever answers, the loop pauses five times.
  val retryCount = 6
  for (attempt in 0 until retryCount) {
    // join waits for every child launch, so the success check sees this whole round.
    AppPrefs.getScope().launch {
      // Flattens all groups of the server map into one list, reading the map again each round.
      val servers = ProxyConfig.getServerMap().flatMap { (_, v) -> v }
      servers.map { s ->
        launch {
          // Each server gets its own child coroutine, so one slow ping does not hold back the rest
          // of the round.
          PingEntryTask(s)
        }
      }
    }.join()

    // Stop as soon as any server has answered a ping (uniqueSuccessList)
    if (PingProbe.uniqueSuccessList().isNotEmpty()) {
      return
    }
    // No pause after the sixth attempt.
    if (attempt != retryCount - 1) {
      // Example: when nothing answers, rounds 0 to 4 each end with a pause, and round 5 ends the
      // function straight after its check.
      delay(893)
    }
  }
}
