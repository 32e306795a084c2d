/*
 * Holds loaded ad slots and drops expired ones whenever emptiness is checked.
 */
package app.ads

import app.ads2.AdSlot

class AdQueue {
    val entries = mutableListOf<AdSlot>()

    /**
     * Expiry uses adPosition's expiryTime, so isEmpty and isLoaded also mutate entries.
     */
    fun purgeAndCheckEmpty(adPosition: AdType): Boolean {
        entries.removeAll(ExpiryFilter(adPosition, 1))
        return entries.isEmpty()
    }

    fun isEmpty(type: AdType) = purgeAndCheckEmpty(type)
    fun isLoaded(type: AdType) = !purgeAndCheckEmpty(type)
}
