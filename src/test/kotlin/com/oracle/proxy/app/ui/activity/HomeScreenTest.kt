/*
 * Checks home's screen: its idle texts, the upload and download rates, the server pill, the result
 * codes that make home connect again, and the rating prompt. returnFrom starts a screen through
 * screenLauncher and hands a result back, so home's result handler runs as it would after a real
 * return. resetCore runs first because connection state and the selected server outlast a test.
 */
package com.oracle.proxy.app.ui.activity

import android.app.Activity
import android.content.Intent
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.app.launchHome
import com.oracle.proxy.app.app.resetCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import testutil.composeTexts
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Before
    fun setUp() = resetCore()

    /** Home, as the result or server screen hands it [code] and [data]. */
    private fun MainActivity.returnFrom(code: Int, data: Intent?) {
        val request = Intent(this, ResultActivity::class.java)
        // The launch comes before receiveResult, which delivers to the start made with the same
        // intent.
        screenLauncher.launch(request)
        shadowOf(this).receiveResult(request, code, data)
        idleMain(1_000)
    }

    @Test
    fun homeShowsIdleTimerServerPillAndConnectButton() {
        val texts = launchHome().get().texts()
        for (text in listOf("Idle", "00:00:00", "Location", "Smart Server", "Press to connect")) {
            assertTrue("$text in $texts", text in texts)
        }
    }

    /** What passes through the tunnel in a second shows as home's upload and download rates. */
    @Test
    fun speedRowShowsTheTunnelsTrafficRates() {
        val activity = launchHome().get()
        activity.connect()
        idleMain(7_000) // Connected, and a first traffic report as the base
        // Within a second the totals rise from the base by 150,000 bytes sent and 3,000,000
        // received, shown as 150 kB/s and 3.00 MB/s.
        ShadowTrafficStats.setTotalTxBytes(150_000)
        ShadowTrafficStats.setTotalRxBytes(3_000_000)
        idleMain(1_000)
        val texts = activity.texts()
        assertTrue("$texts", "150 kB/s" in texts && "3.00 MB/s" in texts)
        activity.disconnect()
        idleMain(5_000)
    }

    @Test
    fun serverPillOpensTheServerList() {
        val activity = launchHome().get()
        assertTrue(activity.tapText("Smart Server"))
        // Reads every started activity, since home may start others besides the server list.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }
        assertTrue(ServerActivity::class.java.name in started.toList())
    }

    /** Reconnect (275), a server picked from the result screen (18) or from home (OK): home connects again. */
    @Test
    fun resultCodesThatAskHomeToConnectAgain() {
        // Home has no network, so each connect attempt stops at once with the toast; that toast
        // proves the code asked for a connect. The toast is reset each round so an old one cannot
        // pass.
        val activity = launchHome(null).get()
        for ((code, data) in listOf(275 to null, 18 to Intent().putExtra("page", "ResultActivity"), Activity.RESULT_OK to Intent())) {
            ShadowToast.reset()
            activity.returnFrom(code, data)
            // Without a network, connecting stops at its first check with this toast.
            assertEquals("$code", "Local network is not turned on.", ShadowToast.getTextOfLatestToast())
        }
    }

    /** The result screen asks for the rating prompt; it shows once, and not again after that. */
    @Test
    fun ratingPromptShowsOnceWhenTheResultScreenAsksForIt() {
        val activity = launchHome().get()
        val result = Intent().putExtra("page", "ResultActivity").putExtra("showRateDialog", true)
        activity.returnFrom(Activity.RESULT_OK, result)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(composeTexts(dialog.window!!.decorView).any { it.startsWith("Are you satisfied") })
        // The shown flag is kept in DataStore. The second return must give back the very same
        // dialog object, not a new one.
        assertTrue(DataStore.getStore().getBoolean("isMainShowedRateDialog", false))

        activity.onReportDialogCancelClick()
        idleMain(1_000)
        assertFalse(dialog.isShowing)
        activity.returnFrom(Activity.RESULT_OK, result)
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
