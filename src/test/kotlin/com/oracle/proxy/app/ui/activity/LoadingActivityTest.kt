/*
 * Checks the splash. It shows at least two images, then the app-open ad, counted by log lines
 * starting with event neo_success_1, and then it starts MainActivity and finishes. The "Ad is
 * coming…" row shows only when PreLoading already holds a loaded ad. SplashViewModel.loadingJob
 * and the ad queues are shared statics, so both are reset before each test.
 */
package com.oracle.proxy.app.ui.activity

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ads.AdType
import app.ui2.SplashViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testutil.composeNodes
import testutil.idleMain
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    // Objects outlive a test here: a splash of an earlier test must not be the one this splash
    // cancels (LoadingCoroutine cancels the splash job it finds).
    @Before
    fun noEarlierSplash() {
        SplashViewModel.loadingJob = null
        AdType.entries.forEach { it.queue.entries.clear() }
    }

    // The Loading placement's app-open ad was shown (AdSlot/FullScreenShowCallback log it so).
    private fun appOpenAdsShown() = ShadowLog.getLogs().count { it.msg.startsWith("event neo_success_1") }

    @Test
    fun splashShowsIconNameAndBarThenTheAppOpenAdThenHome() {
        // Counts are compared with the earlier value because the shared log may hold lines from
        // tests before.
        val before = appOpenAdsShown()
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        idleMain(1_000)
        val images = composeNodes(activity.window.decorView)
            .filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Image }
        assertTrue("icon and name: $images", images.size >= 2)
        // After one second no ad has been shown and home has not been started; 14 more seconds
        // bring both.
        assertEquals(before, appOpenAdsShown())
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        idleMain(14_000)
        assertEquals(before + 1, appOpenAdsShown())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertTrue(activity.isFinishing)
    }

    /** The "Ad is coming…" row shows while the splash ad (PreLoading before a connect) is loaded. */
    @Test
    fun adComingRowShowsOnlyWhileTheSplashAdIsLoaded() {
        var activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        idleMain(1_000)
        assertFalse(activity.texts().toString(), "Ad is coming…" in activity.texts())

        // Cleared again, as in noEarlierSplash, so the second splash does not find and cancel the
        // first one's job.
        SplashViewModel.loadingJob = null
        AdType.PreLoading.load()
        idleMain(500)
        // The queue must hold a loaded PreLoading ad before the second splash is built, since that
        // is when the row is expected.
        assertTrue(AdType.PreLoading.queue.isLoaded(AdType.PreLoading))
        activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        idleMain(1_000)
        assertTrue(activity.texts().toString(), "Ad is coming…" in activity.texts())
    }
}
