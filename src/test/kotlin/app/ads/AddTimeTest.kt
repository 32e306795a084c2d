/*
 * Drives home while connected through the +10 and +30 buttons, a disconnect and a direct ad show.
 * It checks ProxyConfig's show and click counters, the time and press counts in AppPrefs, and the
 * latest toast. setUp pauses the Choreographer at a 16 ms frame delay, so Compose frames come only
 * as test time passes. It then clears every ad queue, launches MainActivity and sets
 * ProxyController's state to Connected so the add-time row composes. Each test taps through the
 * Compose semantics tree, then lets time pass until the ad and the reward arrive.
 */
package app.ads

import app.analytics.AppPrefs
import app.database.ProxyConfig
import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import testutil.composeNodes
import testutil.idleMain
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions

/** Home's +10/+30 buttons (shown while connected), the disconnect interstitial and the ad counters. */
@RunWith(RobolectricTestRunner::class)
class AddTimeTest {
    private lateinit var home: MainActivity

    @Before
    fun setUp() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        AdType.entries.forEach { it.queue.entries.clear() }
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleMain()
        // The state is set directly; the 100 ms after lets home recompose with the add-time row.
        ProxyController.connectionState = ConnectionState.Connected
        idleMain(100)
    }

    /**
     * Taps the add-time row's image, "+10" (the left one) or "+30" (the right one). The images
     * have no text or description: they are the one pair of clickables side by side at one size.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun tap(button: String) {
        // Lays the screen out first: the row composes as the state turns Connected, before a frame.
        fun layOut(v: View) {
            if (v is RootForTest) v.measureAndLayoutForTest()
            if (v is ViewGroup) for (i in 0 until v.childCount) layOut(v.getChildAt(i))
        }
        layOut(home.window.decorView)
        // Only nodes with a click action are kept. zipWithNext pairs neighbours in tree order, and
        // single fails the test unless exactly one pair shares a top edge and a size.
        val clickables = composeNodes(home.window.decorView).filter { SemanticsActions.OnClick in it.config }
        val row = clickables.zipWithNext()
            .single { (a, b) -> a.boundsInRoot.top == b.boundsInRoot.top && a.size == b.size && a.boundsInRoot.left < b.boundsInRoot.left }
        val node = if (button == "+10") row.first else row.second
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idleMain()
    }

    @Test
    fun plus30RunsTheCountdownThenTheRewardedAd() {
        val before = AppPrefs.getTotalAddTime()
        tap("+30")
        // While the countdown before the rewarded ad runs, getLoading is true. After 2 s, the ad
        // has been shown once and 30 × 60,000 = 1,800,000 ms have been added.
        assertTrue("countdown running", home.getLoading())
        idleMain(2_000)
        assertEquals(false, home.getLoading())
        assertEquals(1, ProxyConfig.getCurrentShow())
        assertEquals(home.getString(R.string.congratulations, 30), ShadowToast.getTextOfLatestToast())
        assertEquals(before + 30 * 60_000, AppPrefs.getTotalAddTime())
        assertEquals(1, AppPrefs.getClickAddTime30())
    }

    @Test
    fun closingTheRewardedAdBeforeItsRewardAddsNothing() {
        AdType.Reward.load()
        idleMain(500)
        val ad = AdType.Reward.queue.entries.first().ad as RewardedAd
        val before = AppPrefs.getTotalAddTime()
        tap("+30")
        // Polls up to 200 × 20 ms = 4 s of test time until the rewarded ad counts as shown.
        repeat(200) { if (ProxyConfig.getCurrentShow() == 0) idleMain(20) }
        assertEquals("shown", 1, ProxyConfig.getCurrentShow())
        // The user closes the ad before it has played.
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        idleMain(1_000)
        assertEquals(before, AppPrefs.getTotalAddTime())
    }

    @Test
    fun plus10GoesThroughAnInterstitial() {
        val before = AppPrefs.getTotalAddTime()
        tap("+10")
        // At 3.2 s the interstitial is shown but not closed, so no time is added yet; one more
        // second closes it and adds 10 × 60,000 ms.
        idleMain(3_200)
        assertEquals("shown, not yet closed", 1, ProxyConfig.getCurrentShow())
        assertEquals(before, AppPrefs.getTotalAddTime())
        idleMain(1_000)
        assertEquals(home.getString(R.string.congratulations, 10), ShadowToast.getTextOfLatestToast())
        assertEquals(before + 10 * 60_000, AppPrefs.getTotalAddTime())
    }

    @Test
    fun seventhPressShowsTheLimitAndAddsNothing() {
        // Six +10 presses are already recorded, so this tap is the seventh: a limit toast, no
        // added time and no ad shown.
        AppPrefs.setClickAddTime10(6)
        val before = AppPrefs.getTotalAddTime()
        tap("+10")
        idleMain(5_000)
        assertEquals(home.getString(R.string.limited_times), ShadowToast.getTextOfLatestToast())
        assertEquals(before, AppPrefs.getTotalAddTime())
        assertEquals(0, ProxyConfig.getCurrentShow())
    }

    @Test
    fun disconnectShowsAnInterstitial() {
        MainActivity.disconnect(home)
        idleMain(1_000)
        assertEquals(1, ProxyConfig.getCurrentShow())
    }

    @Test
    fun clickOnAShownAdCountsIt() {
        AdType.Inter.load()
        idleMain(500)
        val ad = AdType.Inter.queue.entries.single().ad as InterstitialAd
        // The ad's callback is read before the show so the test can report a click on it, which
        // lifts the click counter from 0 to 1.
        home.loadAd(AdType.Inter, AdAction.Connect)
        idleMain(300)
        assertEquals(1, ProxyConfig.getCurrentShow())
        ad.fullScreenContentCallback!!.onAdClicked()
        assertEquals(1, ProxyConfig.getCurrentClick())
    }
}
