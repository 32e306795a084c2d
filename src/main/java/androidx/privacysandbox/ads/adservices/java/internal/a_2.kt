package androidx.privacysandbox.ads.adservices.java.internal

import app.ads.AdAction
import app.ads2.AdSlot
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/** The app's paid-event listener of a shown ad (kind 6): it logs the value the ad earned. */
class a_2(private val slot: AdSlot, private val kind: Int, private val action: AdAction) : OnPaidEventListener {
    override fun onPaidEvent(value: AdValue) {
        slot.adPosition.log("paid $action ${value.valueMicros} ${value.currencyCode}")
    }
}
