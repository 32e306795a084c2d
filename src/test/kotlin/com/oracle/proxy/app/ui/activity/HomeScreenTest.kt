package com.oracle.proxy.app.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.chatgpt.mobile.proxy.preference.DataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import testutil.composeTexts
import testutil.idleMain
import testutil.tapText
import testutil.texts

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    private fun home(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() }

    @Test
    fun homeShowsIdleTimerServerPillAndConnectButton() {
        val texts = home().texts()
        for (text in listOf("Idle", "00:00:00", "Location", "Smart Server", "Press to connect")) {
            assertTrue("$text in $texts", text in texts)
        }
    }

    @Test
    fun serverPillOpensTheServerList() {
        val activity = home()
        assertTrue(activity.tapText("Smart Server"))
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }
        assertTrue(ServerActivity::class.java.name in started.toList())
    }

    /** Reconnect (275), a server picked from the result screen (18) or from home (OK): home connects again. */
    @Test
    fun resultCodesThatAskHomeToConnectAgain() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        ShadowVpnService.setPrepareResult(null)
        val activity = home()
        val request = Intent(activity, ResultActivity::class.java)
        for ((code, data) in listOf(275 to null, 18 to Intent().putExtra("page", "ResultActivity"), Activity.RESULT_OK to Intent())) {
            ShadowToast.reset()
            activity.start_job.launch(request)
            shadowOf(activity).receiveResult(request, code, data)
            idleMain()
            // Without a network, connecting stops at its first check with this toast.
            assertEquals("$code", "Local network is not turned on.", ShadowToast.getTextOfLatestToast())
        }
    }

    /** The result screen asks for the rating prompt; it shows once, and not again after that. */
    @Test
    fun ratingPromptShowsOnceWhenTheResultScreenAsksForIt() {
        DataStore.getStore().putBoolean("isMainShowedRateDialog", false)
        val activity = home()
        val result = Intent().putExtra("page", "ResultActivity").putExtra("showRateDialog", true)
        fun returnFromResult() {
            val request = Intent(activity, ResultActivity::class.java)
            activity.start_job.launch(request)
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result)
            idleMain(1_000)
        }
        returnFromResult()
        println("DBGR prompt=${activity.shouldPromptRating()} shown=${DataStore.getStore().getBoolean("isMainShowedRateDialog", false)} dialogs=${ShadowDialog.getShownDialogs().size} texts=${activity.texts()}")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(composeTexts(dialog.window!!.decorView).toString(), composeTexts(dialog.window!!.decorView).any { it.startsWith("Are you satisfied") })
        assertTrue(DataStore.getStore().getBoolean("isMainShowedRateDialog", false))

        activity.onReportDialogCancelClick()
        idleMain()
        assertFalse(dialog.isShowing)
        returnFromResult()
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
