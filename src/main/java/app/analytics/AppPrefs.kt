/*
 * Gathers app settings and counters. Most getters and setters read or write DataStore preferences
 * on every call, with no caching. The language comes from the default store, and flag is a Compose
 * state kept only in memory. The object also owns an IO scope with a SupervisorJob, so one failing
 * child does not cancel the others, and uncaught errors go to ExceptionLogger. Several properties
 * pair with explicit get and set functions, so Java and Kotlin callers reach the same stored
 * value.
 */
package app.analytics

import admin.ExceptionLogger
import androidx.compose.runtime.mutableStateOf
import com.chatgpt.mobile.proxy.preference.DataStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app's settings and counters; those that must outlive the process are kept in DataStore. */
object AppPrefs {
    /**
     * JvmName keeps this property's getter from clashing with getScope below.
     */
    @get:JvmName("scopeValue")
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + ExceptionLogger(CoroutineExceptionHandler))

    fun getScope() = scope

    /** Whether the rating prompt may still be offered in this process. */
    val flag = mutableStateOf(true)

    fun setFlag(value: Boolean) {
        flag.value = value
    }

    /** The usage time left, in ms. */
    fun getTotalAddTime(): Long = DataStore.getPreferences().getLong("totalAddTime")

    fun setTotalAddTime(ms: Long) = DataStore.getPreferences().putLong("totalAddTime", ms)

    /**
     * Reads and writes go through getTotalAddTime and setTotalAddTime, so both names share the one
     * "totalAddTime" key.
     */
    @get:JvmName("totalAddTimeValue") @set:JvmName("totalAddTimeValue")
    var totalAddTime: Long
        get() = getTotalAddTime()
        set(value) = setTotalAddTime(value)

    /** All usage time ever added, in ms. */
    fun getStoredTotalAddTime(): Long = DataStore.getPreferences().getLong("storedTotalAddTime")

    fun setStoredTotalAddTime(ms: Long) = DataStore.getPreferences().putLong("storedTotalAddTime", ms)

    /**
     * JvmStatic exposes this to Java as a static method; it gives "en" when no language is stored.
     */
    @JvmStatic
    fun getAppLanguage(): String = DataStore.getDefault().getString("current_app_language", "en") ?: "en"

    /**
     * Read afresh each time, so a newly stored language shows on the next read.
     */
    val language: String get() = getAppLanguage()

    /** How often +10 / +30 minutes were taken. */
    @get:JvmName("clickAddTime10Value") @set:JvmName("clickAddTime10Value")
    var clickAddTime10: Int
        get() = DataStore.getPreferences().getInt("clickAddTime10")
        set(value) = DataStore.getPreferences().putInt("clickAddTime10", value)

    /**
     * Both functions go through the clickAddTime10 property, so they use the same "clickAddTime10"
     * key.
     */
    fun getClickAddTime10(): Int = clickAddTime10

    fun setClickAddTime10(count: Int) {
        clickAddTime10 = count
    }

    fun getClickAddTime30(): Int = DataStore.getPreferences().getInt("clickAddTime30")

    fun setClickAddTime30(count: Int) = DataStore.getPreferences().putInt("clickAddTime30", count)

    /**
     * True until something stores false, since true is the default for a missing key.
     */
    var isFirstInServerPage: Boolean
        get() = DataStore.getPreferences().getBoolean("isFirstInServerPage", true)
        set(value) = DataStore.getPreferences().putBoolean("isFirstInServerPage", value)

    /** Whether the VPN service has been bound. */
    fun isServiceReady(): Boolean = app.proxy.vpn.ProxyController.connection.service != null
}
