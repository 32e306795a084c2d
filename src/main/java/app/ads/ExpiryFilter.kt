/*
 * Predicate marking a slot expired once its age exceeds the AdType's expiryTime, counted in
 * seconds.
 */
package app.ads

import app.ads2.AdSlot
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ExpiryFilter(
    private val manager: AdType,
    private val type: Int
) : (AdSlot) -> Boolean {
    override fun invoke(p1: AdSlot) = isExpired(p1)

    /**
     * For expiryTime 3600 the limit is 3,600,000 ms; an age of exactly that is not yet expired.
     */
    private fun isExpired(slot: AdSlot) =
        (System.currentTimeMillis() - slot.timestamp) > manager.expiryTime.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
}
