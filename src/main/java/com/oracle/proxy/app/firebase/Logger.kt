/*
 * Collects analytics events, adds a shared set of device and install fields to each one, and
 * writes them to the debug log, while logEvent also forwards its events to Firebase Analytics.
 * Public calls build a JSONObject whose "animal" key names the event and hand it to send, which
 * merges it over getBaseParams on the IO scope. getDistinctId creates a hashed install id once and
 * keeps it in DataStore. lastHomeShowTime throttles sendSession, and isColdLaunch splits the first
 * launch() of a process from later ones.
 */
package com.oracle.proxy.app.firebase

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import androidx.annotation.Keep
import com.chatgpt.mobile.proxy.preference.DataStore
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.oracle.proxy.app.app.NeoApplication
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

@Keep
object Logger {

    private const val TAG = "Logger"
    /**
     * SupervisorJob keeps one failed child from cancelling the other jobs, and the empty handler
     * drops any exceptions they throw.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    /**
     * Held in memory only, so it starts at 0 in each process and the first sendSession always gets
     * past its 30-second check.
     */
    private var lastHomeShowTime: Long = 0L
    private var isColdLaunch = true
    /**
     * Lets only one coroutine at a time write a log line from send or doFromDatabase.
     */
    private val lock = Mutex()

    @Synchronized
    fun getDistinctId(): String {
        var id = DataStore.kv().getString("distinct_id", "") ?: ""
        if (id.isEmpty()) {
            // A start of 0..18 gives an end of at most 33, the literal's length, so substring
            // stays within range.
            val substring = (0..18).random().let { start ->
                val end = start + 15
                "com.neovpn.location.startup.block".substring(start, end)
            }

            val digitTime = System.currentTimeMillis()

            // joinToString() puts ", " between items by default, giving text such as "q, w, e, r".
            val randomString = (1..4).map { ('a'..'z').random() }.joinToString()
            val randomInt = (1..4).map { (0..9).random() }.joinToString()

            val merged = "$substring$digitTime$randomString$randomInt"
            val digest = MessageDigest.getInstance("MD5")
            val hash = digest.digest(merged.toByteArray())

            val hexString = StringBuilder()
            hash.forEachIndexed { index, byte ->
                if (index > 0) hexString.append("")
                // For a Byte, %02x prints the unsigned value in two digits, so -1 becomes "ff" and
                // the 16-byte MD5 gives a 32-character id.
                hexString.append("%02x".format(byte))
            }
            hexString.append("")
            id = hexString.toString()

            pickRandomChars()
            DataStore.kv().putString("distinct_id", id)

        }
        pickRandomChars()
        return id
    }

    @Keep
    private fun send(json: JSONObject) {
        scope.launch {
            val params = getBaseParams()
            // Event keys are written last, so they replace base fields that share a name, "animal"
            // among them.
            json.keys().forEach { name -> params.put(name, json.get(name)) }
            lock.withLock { Log.d(TAG, params.optString("animal")) }
        }
        pickRandomChars()
    }

    fun sendFirstOpen() {
        init()
        // Read and cleared in the same call, so only the first call after install sends
        // first_open.
        if (DataStore.kv().getBoolean("isFirstOpen", true)) {
            DataStore.kv().putBoolean("isFirstOpen", false)
            scope.launch {
                send(JSONObject().put("animal", "first_open"))
            }
        }
        pickRandomChars()
    }

    fun logEvent(key: String, param: (Bundle.() -> Unit)? = null) {
        val bundle = Bundle()
        param?.invoke(bundle)

        // The bundle is nested under the event name, so logEvent("x") { param("n", 3) } sends
        // {"animal":"x","x":{"n":3}}.
        val root = JSONObject().apply {
            put("animal", key)
        }
        val preJson = JSONObject().apply {
            val keys = bundle.keySet()
            for (name in keys) {
                put(name, bundle.get(name))
            }
        }
        root.put(key, preJson)
        send(root)

        Firebase.analytics.logEvent(key, bundle)
        Log.i("Firebase", "${key}   $bundle")
        pickRandomChars()
    }

    @Keep
    private suspend fun getBaseParams(): JSONObject {
        val json = JSONObject()
        // If the service lookup or cast throws, the field becomes "Unknown".
        json.put("somber", runCatching {
            val telephonyManager =
                NeoApplication.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val networkOperatorName = telephonyManager.networkOperatorName
            networkOperatorName
        }.getOrDefault("Unknown"))
        json.put("debate", "")
        // Both this field and "franco" are filled with the same stored id.
        json.put("mount", getDistinctId())
        json.put("soldier", Build.MANUFACTURER)
        json.put("shingle", Build.MODEL)
        json.put("reflect", "reptile")
        json.put("fusiform", "com.neovpn.location.startup.block")
        json.put("speciate", UUID.randomUUID().toString())
        json.put("urinate", "en_EN")
        json.put("franco", getDistinctId())
        json.put("grievous", "2.1.5")
        json.put("germane", Build.VERSION.RELEASE)
        json.put("carmine", System.currentTimeMillis())
        json.put("vex", Locale.getDefault().country)
        json.put("vade", Build.BRAND)
        json.put("marie", getCurrentNetworkType())
        pickRandomChars()
        return json
    }

    fun setLastHomeShowTime(time: Long) {
        lastHomeShowTime = time
        pickRandomChars()
    }

    fun getLastHomeShowTime(): Long {
        pickRandomChars()
        return lastHomeShowTime
    }

    fun sendSessionStart() {
        val json = JSONObject().apply {
            put("animal", "session_start")
        }
        send(json)
        pickRandomChars()
    }

    fun sendSession() {
        // With lastHomeShowTime at 100_000 and the clock at 120_000, the 20_000 gap is under
        // 30_000, so nothing is sent.
        if (System.currentTimeMillis() - lastHomeShowTime < 30_000) {
            pickRandomChars()
            return
        }
        val json = JSONObject().apply {
            put("animal", "maltreat")
        }
        send(json)
        // Sending resets the 30-second window, just as setLastHomeShowTime does.
        lastHomeShowTime = System.currentTimeMillis()
        pickRandomChars()
    }

    fun launch() {
        // Only the first call in a process gives "neo_cold", and every later call gives "neo_hot".
        val event = if (isColdLaunch) {
            isColdLaunch = false
            "neo_cold"
        } else "neo_hot"
        logEvent(event, null)
        pickRandomChars()
    }

    private fun init() {
        // The country is stored again on every call, but "isFirst" lets neo_firstAPP be logged
        // only once per install.
        val country = Locale.getDefault().country
        Firebase.analytics.setUserProperty("neo_user", country)
        DataStore.kv().putString("user_country", country)
        if (DataStore.kv().getBoolean("isFirst", true)) {
            DataStore.kv().putBoolean("isFirst", false)
            logEvent("neo_firstAPP", null)
        }
        scope.launch { doFromDatabase() }
        pickRandomChars()
    }

    private fun doFromDatabase() {
        scope.launch { lock.withLock { Log.d(TAG, "doFromDatabase") } }
        pickRandomChars()
    }

    private fun getCurrentNetworkType(context: Context = NeoApplication.instance): String {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
            ?: return "No Network".also { pickRandomChars() }
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            ?: return "No Network".also { pickRandomChars() }
        // The checks run in order, so a network that has both Wi-Fi and cellular transports is
        // reported as "WiFi".
        return when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "Bluetooth"
            else -> "Unknown Network"
        }.also { pickRandomChars() }
    }

    fun logWithGoogleNet() {
        scope.launch {
            Log.d(TAG, getCurrentNetworkType())
        }
        pickRandomChars()
    }

    fun sendAdEvent(jsonObject: JSONObject) {
        scope.launch {
            send(jsonObject)
        }
        pickRandomChars()
    }

    /** Draws random characters that are never used. */
    private fun pickRandomChars() {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
    }
}

/** Puts an event parameter: a number as Long, anything else as text. */
fun Bundle.param(key: String, value: Any?) {
    // toLong() drops any fraction, so 2.7 is stored as 2, and a null value is stored through
    // putString.
    if (value is Number) putLong(key, value.toLong()) else putString(key, value?.toString())
}
