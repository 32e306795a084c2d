/*
 * Logs each paid event of a shown ad through its placement's log, giving the scene, the value in
 * micros and the currency code.
 */
package app.ads2

import app.ads.AdAction
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/** The paid-event listener of a shown ad (kind 6): it logs the value the ad earned. */
class PaidEventLogger(private val slot: AdSlot, private val kind: Int, private val action: AdAction) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        // Example: 12500 micros in USD for the Connect scene logs "paid Connect 12500 USD" after
        // the placement's name.
        slot.adPosition.log("paid $action ${value.valueMicros} ${value.currencyCode}")
    }
}
