package app.ads2

import admin.ProxyServer
import android.os.Bundle
import androidx.compose.runtime.MutableFloatState
import app.ui2.AppLanguage
import app.ui2.setRating
import kotlin.jvm.internal.Lambda

/*
 * Shared lambda body: kinds 0..3 write one analytics parameter into the event bundle,
 * any other kind stores the received number into a float state.
 */
class BundleLambda(val kind: Int, val target: Any?) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Kind 3 and every kind above it land in the country branch; a target of the wrong type throws
     * ClassCastException.
     */
    fun invoke(bundle: Bundle) {
        when (kind) {
            0 -> bundle.putString("ad_sec_type", target as String)
            1 -> bundle.putString("id", (target as AdSlot).adItem.adUnitId)
            2 -> bundle.putString("ping_ip", (target as ProxyServer).ip)
            else -> bundle.putString("country", (target as AppLanguage).code)
        }
    }

    override fun invoke(value: Any?) {
        when (kind) {
            // Only kinds 0..3 take a Bundle; other kinds need a Number, so a mismatched argument
            // throws.
            0, 1, 2, 3 -> invoke(value as Bundle)
            else -> (target as MutableFloatState).setRating((value as Number).toFloat())
        }
    }
}
