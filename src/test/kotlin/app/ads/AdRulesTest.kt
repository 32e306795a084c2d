/*
 * Checks AdType's rules on the PreInter placement: load fills the queue from the highest-priority
 * unit that loads, the queue drops slots older than expiryTime, and getSlot gives nothing once
 * ProxyConfig's show, click or back counters reach their limits. The queues and unit lists sit on
 * enum entries and outlast a test, so setUp empties every queue and PreInter's units first.
 */
package app.ads

import app.ads2.AdSlot
import app.ads2.AdUnit
import app.database.ProxyConfig
import com.google.android.gms.ads.AdFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.idleMain

/** Load order by priority, expiry of loaded ads, and the show / click / back limits. */
@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
    private val type = AdType.PreInter

    @Before
    fun setUp() {
        idleMain()
        AdType.entries.forEach { it.queue.entries.clear() }
        type.adUnits.clear()
    }

    private fun unit(id: String, priority: Int) = AdUnit(id, AdFormat.INTERSTITIAL, priority, "admob")

    @Test
    fun loadTakesTheHighestPriorityUnitThatLoads() {
        // Expected: one slot, from "high" (priority 5) rather than "low" (1), with the priority-9
        // entry not in the queue.
        type.adUnits += listOf(unit("low", 1), unit("", 9), unit("high", 5))
        type.load()
        idleMain(1_000)
        assertEquals(listOf("high"), type.queue.entries.map { it.adItem.adUnitId })
    }

    @Test
    fun expiredAdsArePurged() {
        // loadedAt is in milliseconds and expiryTime in seconds, so moving it back by (expiryTime
        // + 1) × 1000 puts the slot one second past expiry.
        val old = AdSlot(unit("old", 1), type, null).apply { loadedAt -= (type.expiryTime + 1) * 1000 }
        val fresh = AdSlot(unit("fresh", 1), type, null)
        type.queue.entries += listOf(old, fresh)
        // isLoaded purges as it checks: it is true because "fresh" remains, and "old" is gone from
        // entries afterwards.
        assertTrue(type.queue.isLoaded(type))
        assertEquals(listOf(fresh), type.queue.entries)
        type.queue.entries.first().loadedAt = old.loadedAt
        assertTrue(type.queue.isEmpty(type))
    }

    @Test
    fun limitsStopTheShow() {
        type.queue.entries += AdSlot(unit("a", 1), type, null)
        ProxyConfig.setCurrentShow(type.totalShow)
        assertNull(type.getSlot(AdAction.Connect))
        ProxyConfig.setCurrentShow(0)
        ProxyConfig.setCurrentClick(type.totalClick)
        assertNull(type.getSlot(AdAction.Connect))
        ProxyConfig.setCurrentClick(0)
        // With one back allowed and one back show already made, ResultBack gets no slot; with zero
        // made, it gets slot "a".
        ProxyConfig.setBackTimes(1)
        ProxyConfig.setBackShowTime(1)
        assertNull("back shows used up", type.getSlot(AdAction.ResultBack))
        ProxyConfig.setBackShowTime(0)
        assertEquals("a", type.getSlot(AdAction.ResultBack)?.adItem?.adUnitId)
    }
}
