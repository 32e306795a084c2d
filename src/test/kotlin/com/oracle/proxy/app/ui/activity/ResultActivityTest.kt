/*
 * Checks ResultActivity after a real connect from home and when it is built with no intent. The
 * first test taps connect on home, lets the clock run, then picks the ResultActivity intent out of
 * home's started activities and builds the screen from it, comparing its texts with SessionState
 * and the formatted add time. The other tests check only the result code and extras the screen
 * finishes with: for Reconnect, and for a server picked after the pill opens ServerActivity, whose
 * answer is fed back through receiveResult.
 */
package com.oracle.proxy.app.ui.activity

import android.app.Activity
import android.content.Intent
import app.analytics.AppPrefs
import app.analytics.SessionState
import app.database.ProxyConfig
import com.oracle.proxy.app.app.launchHome
import com.oracle.proxy.app.app.resetCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class ResultActivityTest {
    @Before
    fun setUp() = resetCore()

    private fun result(): ResultActivity =
        Robolectric.buildActivity(ResultActivity::class.java).setup().get().also { idleMain() }

    @Test
    fun afterConnectTheResultScreenShowsServerIpsAndTime() {
        val home = launchHome().get()
        assertTrue(home.tapText("Press to connect"))
        // Ten seconds of main-looper time in two steps, long enough for the connect to start the
        // result screen.
        idleMain(5_000)
        idleMain(5_000)
        // Coming to the foreground also opened the splash; the result screen follows the connect.
        val request = generateSequence { shadowOf(home).nextStartedActivity }
            .first { it.component?.className == ResultActivity::class.java.name }

        // Building from the captured intent gives the screen the extras that home sent.
        val activity = Robolectric.buildActivity(ResultActivity::class.java, request).setup().get().also { idleMain() }
        val texts = activity.texts()
        val vpnIp = SessionState.getActiveServer()!!.ip
        for (text in listOf(SessionState.getSelectedServer().displayName, "My IP", "VPN IP", vpnIp, ProxyConfig.formatTime(AppPrefs.getTotalAddTime()))) {
            assertTrue("$text in $texts", text in texts)
        }
        // After a live connect no Reconnect button shows; the screen built with no intent in
        // reconnectReturns275ToHome does show one.
        assertFalse("Reconnect" in texts)
        // Back, with the service up, tells home to show the rating prompt.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("showRateDialog", false))
        assertTrue(activity.isFinishing)
        // Disconnecting and idling leaves no connection running when the test ends.
        home.disconnect()
        idleMain(5_000)
    }

    @Test
    fun reconnectReturns275ToHome() {
        val activity = result()
        assertTrue(activity.texts().toString(), activity.tapText("Reconnect"))
        // The test checks only the code's value, 275, and that the activity finishes.
        assertEquals(275, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun serverPillOpensTheListAndAPickReturns18() {
        val activity = result()
        assertTrue(activity.tapText(SessionState.getSelectedServer().displayName))
        val request = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == ServerActivity::class.java.name }
        // Answering ServerActivity with RESULT_OK makes the result screen finish with 18 and a
        // page extra that names it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent())
        assertEquals(18, shadowOf(activity).resultCode)
        assertEquals("ResultActivity", shadowOf(activity).resultIntent.getStringExtra("page"))
        assertTrue(activity.isFinishing)
    }
}
