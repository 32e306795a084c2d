/*
 * AdSlot ties a loaded ad unit to its placement and payload, and tracks load time, show time and
 * the current AdAction. fullScreenCallback records the action as the state, and logStart later
 * reads that state to pick a start event name. Equality and hashing use adItem, adPosition and
 * data together. The companion resolves an IP from the active server or stored preferences.
 */
package app.ads2

import app.ads.AdAction
import app.ads.AdType
import app.analytics.SessionState
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.resource.base.Resource

open class AdSlot(val adItem: AdUnit, @get:JvmName("adPosition") val adPosition: AdType, val data: Any?) {
    var timestamp: Long = System.currentTimeMillis()
    /**
     * loadedAt is delegated to timestamp, so writing either one changes both; both start at the
     * construction time.
     */
    var loadedAt: Long by this::timestamp
    var ipAddress = ""
    var showTime = 0L
    val ad get() = data
    val adKind get() = state

    fun getAdPosition() = adPosition
    fun loadedAd() = data

    /** The show callback for [action]; the scene is kept for the start, click and show events. */
    fun fullScreenCallback(action: AdAction, onDismissed: (() -> Unit)?, onShown: (() -> Unit)?): FullScreenShowCallback {
        // The state is set before the callback is built, so a later logStart reports this action.
        state = action
        return FullScreenShowCallback(onDismissed, action, this, onShown)
    }

    fun paidListener(action: AdAction) = stateChange(action)
    fun onShowing() = logStart()
    var label: String = ""
    var hint: String = ""
    var state: AdAction = AdAction.Loading

    fun stateChange(newState: AdAction): PaidEventLogger {
        // This leaves state unchanged and only passes newState to a PaidEventLogger.
        return PaidEventLogger(this, 6, newState)
    }

    fun createCallback(newState: AdAction, action: () -> Unit, afterAction: () -> Unit): FullScreenShowCallback {
        return FullScreenShowCallback(action, newState, this, afterAction)
    }

    fun logStart() {
        // Ordinals 3 and 4, and 6 and 7, map crosswise: for example, ordinal 3 logs neo_start_5.
        // Any ordinal above 7 throws.
        val event = when (state.ordinal) {
            0 -> "neo_start_1"
            1 -> "neo_start_2"
            2 -> "neo_start_3"
            3 -> "neo_start_5"
            4 -> "neo_start_4"
            5 -> "neo_start_6"
            6 -> "neo_start_8"
            7 -> "neo_start_7"
            else -> throw NoWhenBranchMatchedException()
        }
        Logger.logEvent(event)
    }

    override fun toString(): String {
        return "[adItem:" + adItem + ", adPosition=" + adPosition + "]"
    }

    override fun hashCode(): Int {
        val result = adItem.hashCode()
        // With data set to null, the hash is ((adItem hash × 31) + adPosition hash) × 31 + 0.
        val result2 = ((result * 31) + adPosition.hashCode()) * 31
        return result2 + (data?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdSlot) {
            return false
        }
        if (adItem != other.adItem) {
            return false
        }
        // adPosition is compared by reference, while adItem and data use equals.
        if (adPosition !== other.adPosition) {
            return false
        }
        return data == other.data
    }

    companion object {
        fun now() = System.currentTimeMillis()

        @JvmStatic
        fun getIp(): String {
            val ip2 = ""
            // The stored "ip" preference is read only when there is no active server and Resource
            // is not initialized. Otherwise the active server's ip is used, or an empty string.
            if (SessionState.getActiveServer() == null) {
                if (!Resource.initialized.get()) {
                    val string = DataStore.preferences().getString("ip", "")
                    return string ?: ip2
                }
            }
            val session = SessionState.getActiveServer()
            return session?.ip ?: ip2
        }
    }
}
