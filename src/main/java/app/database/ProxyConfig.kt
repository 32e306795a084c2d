/*
 * Builds the app's runtime settings from Firebase Remote Config strings that hold Base64-encoded
 * JSON, falling back to built-in Base64 defaults when a key is empty. Server data goes from
 * getServerList into getServerMap, which groups ProxyServer objects under ServerHeader keys.
 * parseEntries turns a differently keyed array into a flat list. Ad settings go from AdminConfig
 * or Remote Config through loadAdConfig into every AdType entry, so loadAdConfig must run before
 * those entries are read. The object also keeps shared mutable state (job, backTimes, the review
 * objects) and get/set pairs for counters held in DataStore preferences.
 */
package app.database

import android.util.Base64
import com.chatgpt.mobile.proxy.preference.DataStore
import com.google.android.gms.ads.AdFormat
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.app.NeoApplication
import com.oracle.proxy.app.database.LoggerDatabase
import admin.AdminConfig
import admin.ContinuationCallback
import admin.ProxyServer
import admin.ServerEndpoint
import admin.ServerHeader
import app.ads.AdType
import app.ads2.AdUnit
import app.reward.RewardAdActivity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Response
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONObject

object ProxyConfig {

    /**
     * The only coroutine handle startJob creates; getJob exposes it to callers.
     */
    private var job: Job? = null
    /**
     * Public so callers can assign it; requestReview does nothing until both this and reviewInfo
     * are non-null.
     */
    var reviewManager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null
    /**
     * Held in memory only, so it starts at 0 in each process; loadAdConfig overwrites it from the
     * "backTimes" key.
     */
    private var backTimes = 0
    fun startJob() {
        // A second call while the job is still active returns early; once it has finished or was
        // never started, a new one is launched.
        if (job?.isActive == true) return
        // Passing Dispatchers.IO replaces MainScope's main dispatcher, so the block runs on the IO
        // pool.
        job = MainScope().launch(Dispatchers.IO) {
        }
    }
    /**
     * Reads the short-keyed format: "town" holds each entry's servers, and "two" holds the country
     * code.
     */
    fun parseEntries(array: JSONArray) : ArrayList<ProxyServer> {
        val entries = ArrayList<ProxyServer>()
        for (i in 0 until array.length()) {
            val entry = array.optJSONObject(i)
            val season = entry.optString("season")
            val suggest = entry.optInt("suggest")
            val test = entry.optString("test")
            val letter = entry.optString("letter")
            // Lowercased so that, for example, "US" is stored as "us".
            val country = entry.optString("two").lowercase()

            // A missing "town" key gives an empty array, which makes the entry skip at the
            // randomOrNull step below.
            val serverList = entry.optJSONArray("town") ?: JSONArray()
            val servers = ArrayList<ServerEndpoint>()
            for (h in 0 until serverList.length()) {
                servers.add(
                    ServerEndpoint(
                        serverList.optJSONObject(h).optString("west"),
                        serverList.optJSONObject(h).optInt("morning"),
                        serverList.optJSONObject(h).optString("character")
                    )
                )
            }
            // Each entry gets one of its servers picked at random, so parsing twice can give
            // different port, password and method. An entry without servers is left out.
            val server = servers.randomOrNull() ?: continue
            entries.add(
                ProxyServer(
                    season,
                    test, letter, country, server.port, server.password, server.method, suggest
                )
            )
        }
        return entries
    }
    /**
     * Turns OkHttp's asynchronous enqueue into a suspend call through the performance-monitoring
     * wrapper; the coroutine stays suspended until ContinuationCallback resumes cont.
     */
    suspend fun Call.executeCall(): Response = suspendCancellableCoroutine { cont ->
        FirebasePerfOkHttpClient.enqueue(this, ContinuationCallback(cont))
    }
    /**
     * An empty input gives an empty JSONObject rather than an error. A bad Base64 or JSON string
     * throws, so callers wrap this in try or runCatching.
     */
    fun decodeJson(encoded: String): JSONObject {
        if (encoded.isEmpty()) {
            return JSONObject()
        }
        val decodedBytes = Base64.decode(encoded, Base64.DEFAULT)
        val decodedText = String(decodedBytes, Charsets.UTF_8)
        return JSONObject(decodedText)
    }

    /**
     * Only the JSON parse is inside runCatching, so a JSON parse failure gives false; the empty
     * and null checks run before any decoding.
     */
    fun isValidJson(encoded: String?): Boolean {
        if (encoded.isNullOrEmpty()) {
            return false
        }
        val decodedBytes = Base64.decode(encoded, Base64.DEFAULT)
        val decodedText = String(decodedBytes, Charsets.UTF_8)
        return runCatching {
            JSONObject(decodedText)
            true
        }.getOrDefault(false)
    }
    // Drops 9 padding characters at each end, swaps letter case, reverses and decodes again.
    fun decodeText(encoded: String): String {
        // The decoded text must be at least 18 characters long or substring throws. For example, a
        // 20-character text keeps only its characters at indices 9 and 10. The case swap turns 'a'
        // into 'A' and 'B' into 'b', and leaves digits and symbols unchanged.
        val decodedText = String(Base64.decode(encoded, Base64.DEFAULT))
        val unpadded = decodedText.substring(9, (decodedText.length - 9))
        val decoded = unpadded.map {
            if (it.isUpperCase()) {
                it.lowercaseChar()
            } else {
                it.uppercaseChar()
            }
        }.joinToString("")
        return String(Base64.decode(StringBuilder(decoded).reverse().toString(), Base64.DEFAULT))
    }
    /**
     * Formats a millisecond count as a clock time in UTC. For example, 3_723_000 gives "01:02:03",
     * and values of a day or more wrap, so 90_000_000 (25 hours) gives "01:00:00". A new formatter
     * is built on every call.
     */
    fun formatTime(l: Long): String {
        return SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT+0")
        }.format(l)
    }
    /**
     * This has no try block, so a malformed remote value throws out of here; loadAdConfig's
     * runCatching catches it.
     */
    fun getAdsConfig(): JSONObject {
        var remote = Firebase.remoteConfig.getString("neo_proxy_ads_v_1")
        if (remote.isEmpty()) {
            remote = "ewogICJ0b3RhbFNob3ciOiAzMCwKICAidG90YWxDbGljayI6IDEwLAogICJuYXRpdmVDbGljayI6ICJidXR0b24iLAogICJ0aW1lb3V0IjogMzAwMCwKICAiYmFja1RpbWVzIjogMCwKICAiUHJlTG9hZGluZyI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDQ4NjI1NDU0NjczNjMzMi83Mzc2MzQ2NjUyIiwKICAgICAgInR5cGUiOiAiYXBwX29wZW5fYWQiLAogICAgICAicHJpb3JpdHkiOiAxLAogICAgICAicGxhdEZvcm0iOiAiYWRtb2IiCiAgICB9CiAgXSwKICAiTG9hZGluZyI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDQ4NjI1NDU0NjczNjMzMi85Njg5ODEyNTE2IiwKICAgICAgInR5cGUiOiAiYXBwX29wZW5fYWQiLAogICAgICAicHJpb3JpdHkiOiAxLAogICAgICAicGxhdEZvcm0iOiAiYWRtb2IiCiAgICB9CiAgXSwKICAiSW50ZXIiOiBbCiAgICB7CiAgICAgICJpZCI6ICJjYS1hcHAtcHViLTQ0ODYyNTQ1NDY3MzYzMzIvNzUwODEwNjk2NCIsCiAgICAgICJ0eXBlIjogImludGVyc3RpdGlhbCIsCiAgICAgICJwcmlvcml0eSI6IDEsCiAgICAgICJwbGF0Rm9ybSI6ICJhZG1vYiIKICAgIH0KICBdLAogICJQcmVJbnRlciI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDQ4NjI1NDU0NjczNjMzMi8zODY2NjQwMTk5IiwKICAgICAgInR5cGUiOiAiaW50ZXJzdGl0aWFsIiwKICAgICAgInByaW9yaXR5IjogMSwKICAgICAgInBsYXRGb3JtIjogImFkbW9iIgogICAgfQogIF0sCiAgIlJld2FyZCI6IFsKICAgIHsKICAgICAgImlkIjogImNhLWFwcC1wdWItNDQ4NjI1NDU0NjczNjMzMi84NjI5NjE2OTQxIiwKICAgICAgInR5cGUiOiAicmV3YXJkZWQiLAogICAgICAicHJpb3JpdHkiOiAxLAogICAgICAicGxhdEZvcm0iOiAiYWRtb2IiCiAgICB9CiAgXSwKICAiUHJlUmV3YXJkIjogWwogICAgewogICAgICAiaWQiOiAiY2EtYXBwLXB1Yi00NDg2MjU0NTQ2NzM2MzMyLzQ4ODE5NDM2MjIiLAogICAgICAidHlwZSI6ICJyZXdhcmRlZCIsCiAgICAgICJwcmlvcml0eSI6IDEsCiAgICAgICJwbGF0Rm9ybSI6ICJhZG1vYiIKICAgIH0KICBdCn0="
        }
        return decodeJson(remote)
    }
    /**
     * Any throwable, including a malformed remote value, falls back to the built-in default. That
     * default string appears twice, so both copies must change together.
     */
    fun getPlanConfig(): JSONObject {
        return try {
            var planRemote = Firebase.remoteConfig.getString("neo_peoxy_plan_cfg")
            if (planRemote.isEmpty()) {
                planRemote = "ewogICJyZXBlYXRUaW1lX2FkX2FkbWluIjo1LAogICJkZWxheVRpbWVfYWRfYWRtaW4iOiA1LAogICJjb25uZWN0TWF4VGltZSI6IDE1LAogICJsb2dQaW5nIjogdHJ1ZSwKICAicmV3YXJkVGltZSI6IDEwCn0="
            }
            decodeJson(planRemote)
        } catch (ex: Throwable) {
            decodeJson("ewogICJyZXBlYXRUaW1lX2FkX2FkbWluIjo1LAogICJkZWxheVRpbWVfYWRfYWRtaW4iOiA1LAogICJjb25uZWN0TWF4VGltZSI6IDE1LAogICJsb2dQaW5nIjogdHJ1ZSwKICAicmV3YXJkVGltZSI6IDEwCn0=")
        }
    }
    val connectTimeoutMillis: Long get() {
        // The plan config is decoded again on every access. "connectMaxTime" is in seconds with a
        // default of 15, giving 15000 ms; a value of 20 gives 20000.
        return getPlanConfig().optInt("connectMaxTime", 15) * 1000L
    }
    fun getBackShowTime(): Int {
        // This getter and the other two read values that the setters at the end of the object
        // write under the same keys.
        return DataStore.getPreferences().getInt("back_show_time")
    }
    fun getCurrentClick(): Int {

        return DataStore.getPreferences().getInt("current_click")
    }
    fun getCurrentShow(): Int {
        return DataStore.getPreferences().getInt("current_show")
    }
    /**
     * Matching ignores case and accepts two- or three-letter codes: "GBR" and "uk" both give
     * unitedkingdom, and an unlisted code such as "xyz" gives unknown.
     */
    fun getFlagResource(country: String): Int {
        return when (country.lowercase()) {
            "us", "usa" -> R.mipmap.unitedstates
            "uk" -> R.mipmap.unitedkingdom
            "gbr" -> R.mipmap.unitedkingdom
            "ge", "deu" -> R.mipmap.germany
            "fr", "fra" -> R.mipmap.france
            "ca", "can" -> R.mipmap.canada
            "au", "aus" -> R.mipmap.australia
            "it", "ita" -> R.mipmap.italy
            "ic", "isl" -> R.mipmap.iceland
            "jp", "jpn" -> R.mipmap.japan
            "ko", "kor" -> R.mipmap.korea
            "nz", "nzl" -> R.mipmap.newzealand
            "sg", "sgp" -> R.mipmap.singapore
            "sw", "che" -> R.mipmap.switzerland
            "no", "nor" -> R.mipmap.norway
            "ssr" -> R.mipmap.smart
            else -> R.mipmap.unknown
        }
    }
    val application: NeoApplication get() {
        return NeoApplication.instance
    }
    /**
     * Reads LoggerDatabase.database again on every access and may be null.
     */
    val loggerDatabase: LoggerDatabase?
        get() {
            return LoggerDatabase.database
        }
    fun getJob(): Job? {
        return job
    }
    /**
     * Uses the same remote-then-default pattern; a decode or parse failure throws to the caller,
     * which getServerMap catches.
     */
    fun getServerList() : JSONArray {
        var remote = Firebase.remoteConfig.getString("neo_proxy_servers")
        if (remote.isEmpty()) {
            remote = "WwogIHsKICAgICJuYW1lIjogIlVuaXRlZCBTdGF0ZXMiLAogICAgImNvZGUiOiAidXNhIiwKICAgICJzb3J0IjogMSwKICAgICJzZXJ2ZXJzIjogWwogICAgICB7CiAgICAgICAgImlwIjogIjE5OS4xOS43NC4xODMiLAogICAgICAgICJjaXR5IjogIkRhbGxhcyIsCiAgICAgICAgInBvcnQiOiAxNjQxLAogICAgICAgICJwYXNzd29yZCI6ICJ0bFlxU3NONj1KeVozMF9SIiwKICAgICAgICAibWV0aG9kIjogImNoYWNoYTIwLWlldGYtcG9seTEzMDUiLAogICAgICAgICJ3ZWlnaHQiOiAxCiAgICAgIH0KICAgIF0KICB9LAogIHsKICAgICJuYW1lIjogIlVuaXRlZCBLaW5nZG9tIiwKICAgICJjb2RlIjogImdiciIsCiAgICAic29ydCI6IDIsCiAgICAic2VydmVycyI6IFsKICAgICAgewogICAgICAgICJpcCI6ICIxODUuMjM3Ljk4LjE1MCIsCiAgICAgICAgImNpdHkiOiAiTG9uZG9uIiwKICAgICAgICAicG9ydCI6IDE2NDEsCiAgICAgICAgInBhc3N3b3JkIjogInRsWXFTc042PUp5WjMwX1IiLAogICAgICAgICJtZXRob2QiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSIsCiAgICAgICAgIndlaWdodCI6IDEKICAgICAgfQogICAgXQogIH0sCiAgewogICAgIm5hbWUiOiAiRnJhbmNlIiwKICAgICJjb2RlIjogImZyYSIsCiAgICAic29ydCI6IDMsCiAgICAic2VydmVycyI6IFsKICAgICAgewogICAgICAgICJpcCI6ICIxNTQuMjA1LjEyOS40MCIsCiAgICAgICAgImNpdHkiOiAiTWFyc2VpbGxlIiwKICAgICAgICAicG9ydCI6IDE2NDEsCiAgICAgICAgInBhc3N3b3JkIjogInRsWXFTc042PUp5WjMwX1IiLAogICAgICAgICJtZXRob2QiOiAiY2hhY2hhMjAtaWV0Zi1wb2x5MTMwNSIsCiAgICAgICAgIndlaWdodCI6IDEKICAgICAgfQogICAgXQogIH0sCiAgewogICAgIm5hbWUiOiAiU2luZ2Fwb3JlIiwKICAgICJjb2RlIjogInNncCIsCiAgICAic29ydCI6IDQsCiAgICAic2VydmVycyI6IFsKICAgICAgewogICAgICAgICJpcCI6ICIzOC41NC4xNi4yNDQiLAogICAgICAgICJjaXR5IjogIlNpbmdhcG9yZTEiLAogICAgICAgICJwb3J0IjogMTY0MSwKICAgICAgICAicGFzc3dvcmQiOiAidGxZcVNzTjY9SnlaMzBfUiIsCiAgICAgICAgIm1ldGhvZCI6ICJjaGFjaGEyMC1pZXRmLXBvbHkxMzA1IiwKICAgICAgICAid2VpZ2h0IjogMQogICAgICB9CiAgICBdCiAgfQpd"
        }
        if (remote.isEmpty()) {
            return JSONArray()
        }
        val decodedBytes = Base64.decode(remote, Base64.DEFAULT)
        val decodedText = String(decodedBytes, Charsets.UTF_8)
        return JSONArray(decodedText)
    }
    /**
     * LinkedHashMap keeps the groups in JSON array order; "sort" is only stored in the header, not
     * used for ordering. The whole loop runs in one runCatching, so a failure partway through
     * keeps the groups already added and drops the rest, and a failing getServerList gives an
     * empty map.
     */
    fun getServerMap() : LinkedHashMap<ServerHeader, ArrayList<ProxyServer>> {
        val target = LinkedHashMap<ServerHeader, ArrayList<ProxyServer>>()
        runCatching {
            val array = getServerList()
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)

                val name = obj.optString("name")
                val code = obj.optString("code")
                val sort = obj.optInt("sort")

                val servers = obj.optJSONArray("servers") ?: JSONArray()
                val list = ArrayList<ProxyServer>()
                for (h in 0 until servers.length()) {
                    val server = servers.optJSONObject(h)

                    val address = server.optString("ip")
                    val city = server.optString("city")
                    val port = server.optInt("port")
                    val password = server.optString("password")
                    val method = server.optString("method")
                    val weight = server.optInt("weight")
                    // Argument order differs from parseEntries: here the address, group name, city
                    // and group code fill the first four slots, and "weight" takes the last.
                    list.add(ProxyServer(address, name, city, code, port, password, method, weight))
                }

                target[ServerHeader(name, sort, code, false)] = list
            }
        }

        return target
    }
    fun getBackTimes(): Int {
        return backTimes
    }
    /**
     * The AdminConfig string wins only when it decodes to valid JSON; otherwise the Remote Config
     * value or the built-in default is used.
     */
    fun loadAdConfig() {
        runCatching {
            val config = if (isValidJson(AdminConfig.getAdString())) {
                decodeJson(AdminConfig.getAdString())
            } else {
                getAdsConfig()
            }
            val totalShow = config.optInt("totalShow")
            val totalClick = config.optInt("totalClick")
            val nativeClick = config.optString("nativeClick")
            val timeout = config.optLong("timeout")
            // Set before the loop, so it takes effect even if a later unit fails to parse.
            backTimes = config.optInt("backTimes")
            for (adType in AdType.entries) {
                // Each AdType loses its old units and takes the shared settings. Its units come
                // from the array named after the enum constant, so a constant named Inter reads
                // "Inter".
                adType.adUnits.clear()
                adType.timeout = timeout
                adType.totalShow = totalShow
                adType.totalClick = totalClick
                // True only for the exact string "button"; any other or missing value gives false.
                adType.nativeClick = (nativeClick == "button")

                val adUnits = config.optJSONArray(adType.name) ?: JSONArray()
                for (h in 0 until adUnits.length()) {
                    val unitJson = adUnits.optJSONObject(h)

                    val adUnitId = unitJson.optString("id")
                    val format = unitJson.optString("type").uppercase()
                    // The type string is uppercased to match an AdFormat constant, so "rewarded"
                    // becomes REWARDED. An unknown type throws, and runCatching then stops the
                    // whole pass: earlier AdTypes keep their new units, the current one stays
                    // partly filled, and later ones keep their previous values.
                    val adFormat = AdFormat.valueOf(format)
                    val priority = unitJson.optInt("priority")
                    val platForm = unitJson.optString("platForm")
                    val adUnit = AdUnit(adUnitId, adFormat, priority, platForm)
                    adType.adUnits.add(adUnit)
                }
            }
        }
    }

    /**
     * Defaults to true when the key is missing, and decodes the plan config on every access.
     */
    val isLogPing: Boolean
        get() = getPlanConfig().optBoolean("logPing", true)
    /**
     * Launches the review flow only when both review objects are set; the completion listener is
     * empty, so the outcome is not used.
     */
    fun requestReview(activity: RewardAdActivity) {
        reviewInfo?.let {
            reviewManager?.launchReviewFlow(activity, it)?.addOnCompleteListener {
            }
        }
    }
    fun setBackShowTime(showTime: Int) {
        DataStore.getPreferences().putInt("back_show_time", showTime)
    }
    fun setCurrentClick(click: Int) {
        DataStore.getPreferences().putInt("current_click", click)
    }
    fun setCurrentShow(show: Int) {
        DataStore.getPreferences().putInt("current_show", show)
    }
    fun setBackTimes(times: Int) {
        // Changes only the in-memory value, which the next loadAdConfig call replaces.
        backTimes = times
    }
}
