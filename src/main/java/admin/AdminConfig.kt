/*
 * Holds the start-up admin jobs and reads the stored ad string, which is empty when nothing is
 * stored.
 */
package admin

import com.chatgpt.mobile.proxy.preference.DataStore
import kotlinx.coroutines.Job

/** The admin jobs of start-up and the ad config the admin server gave. */
object AdminConfig {
    var serverListJob: Job? = null
    var adConfigJob: Job? = null

    fun getAdString(): String = DataStore.preferences().getString("ad_str_for_admin", "") ?: ""
}
