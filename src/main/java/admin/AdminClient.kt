/*
 * Sends GET requests to the admin server URL with a "type" query parameter and turns the JSON
 * reply into an AdminResult. fetch builds the URL, runs the call through ProxyConfig.executeCall,
 * and reads the body as JSON. Any exception on the way becomes an AdminResult whose status is the
 * exception's class name and whose msg is its message. The retry settings come from the plan
 * config.
 */
package admin

import app.database.ProxyConfig
import app.database.ProxyConfig.executeCall
import com.oracle.proxy.resource.BuildConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** The requests to the admin server at BuildConfig.ADMIN_CONFIG_URL. */
object AdminClient {
    private val client = OkHttpClient()

    /** Asks for the ad config; a failed request comes back with isError set. */
    suspend fun fetchAdminConfig(): AdminResult = fetch("ad")

    /** Asks the admin server for [type] ("ad" config or "server" list). */
    suspend fun fetch(type: String): AdminResult = runCatching {
        // toHttpUrl throws on a malformed URL, and runCatching turns that into an error result;
        // addQueryParameter adds "?type=ad" or, when the URL already has a query, "&type=ad".
        val url = BuildConfig.ADMIN_CONFIG_URL.toHttpUrl().newBuilder().addQueryParameter("type", type).build()
        // use closes the response once the body has been read into the result.
        client.newCall(Request.Builder().url(url).build()).executeCall().use { response ->
            val json = JSONObject(response.body?.string().orEmpty())
            // isError is only the inverse of the HTTP success flag, so a 2xx reply whose status is
            // not "A" still has isError false. Keys missing from the JSON become empty strings
            // through optString. An empty or non-JSON body makes JSONObject throw, and getOrElse
            // catches it.
            AdminResult(
                json.optString("status"), !response.isSuccessful, json.optString("adConfig"),
                json.optString("msg"), json.optString("model"), json.optString("content"),
            )
        }
    }.getOrElse { AdminResult(status = it.javaClass.simpleName, msg = it.message.orEmpty()) }

    /**
     * Both retry settings fall back to 5 when the plan config lacks the key.
     */
    fun retryDelaySeconds(): Int = ProxyConfig.getPlanConfig().optInt("delayTime_ad_admin", 5)

    fun retryCount(): Int = ProxyConfig.getPlanConfig().optInt("repeatTime_ad_admin", 5)
}
