package app.ui

import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.ui.activity.LocationCheckActivity
import com.oracle.proxy.resource.BuildConfig
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Only the second job is returned. Cancelling it leaves the progress animation running.
 */
fun CoroutineScope.launchLocationCheck(activity: LocationCheckActivity): Job {
  launch {
    startCheckProgress(activity)
  }
  return launch {
    awaitProxyConfigJob()
  }
}

/**
 * The IP look-up that checkLocationWithTimeout runs under its 45 s limit: the progress bar starts
 * and the start-up job is awaited, then the look-up server (BuildConfig.IP_LOOKUP_URL) is asked,
 * again every 2 s while it cannot be reached. Its answer is kept for lookupField, and the IP and
 * country are stored for the other screens.
 */
suspend fun LocationCheckCoroutine(activity: LocationCheckActivity) {
  coroutineScope { launchLocationCheck(activity).join() }
  while (true) {
    val answer = runCatching {
      withContext(Dispatchers.IO) {
        val connection = URL(BuildConfig.IP_LOOKUP_URL).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
          JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
        } finally {
          connection.disconnect()
        }
      }
    }.getOrNull()
    if (answer != null) {
      LocationCheckActivity.lookupResult = answer
      val store = DataStore.getStore()
      store.putString("user_location_ip", answer.optString("ip"))
      store.putString("ip", answer.optString("ip"))
      store.putString("country_code", answer.optString("country_code"))
      return
    }
    delay(2000)
  }
}
