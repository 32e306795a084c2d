/*
 * Waits 30 seconds, fetches the admin config, and retries while its trimmed status is not "A",
 * using AdminClient's delay and count. It logs the outcome, and if the result is not an error and
 * its ad config is valid JSON, it saves that JSON under "ad_str_for_admin" and then calls
 * ProxyConfig.loadAdConfig.
 */
package admin

import app.database.ProxyConfig
import app.rollouts.EventParams
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.firebase.param
import kotlinx.coroutines.delay

object AdminConfigCoroutine {
    suspend operator fun invoke() {
        delay(30000)
        // Taken after the initial delay, so the logged time covers only the fetches and retry
        // waits.
        val startTime = System.currentTimeMillis()
        var msg = AdminClient.fetchAdminConfig()
        Logger.logEvent("neo_ad_admin")
        if (msg.status.trim() != "A") {
            delay(AdminClient.retryDelaySeconds() * 1000L)
            val add = AdminClient.retryCount()
            var attempts = 0
            // Retry until the status is "A" or the retry count runs out
            while (attempts < add) {
                msg = AdminClient.fetchAdminConfig()
                if (msg.status.trim() == "A") break
                attempts++
                if(attempts != AdminClient.retryCount()){
                    delay(AdminClient.retryDelaySeconds() * 1000L)
                }
            }
        }
        // Retries that run out without status "A" still reach here, and they save the config if
        // isError is false.
        if (msg.isError.not()) {
            Logger.logEvent("neo_ad_admin1") {
                param(EventParams.EXCEPTION_MESSAGE, msg.status)
                param(EventParams.TIME_SPEND, System.currentTimeMillis() - startTime)
            }
            if (ProxyConfig.isValidJson(msg.adConfig)) {
                DataStore.preferences().putString("ad_str_for_admin", msg.adConfig)
                ProxyConfig.loadAdConfig()
            }
        } else Logger.logEvent("neo_ad_admin0") {
            param(EventParams.EXCEPTION_MESSAGE, msg.status)
        }
    }
}
