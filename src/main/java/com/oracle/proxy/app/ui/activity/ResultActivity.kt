/*
 * Shows the post-connect result screen in a bare ComposeView. handleIntent first decides whether
 * to offer more time, then sets the content, which reads the popup flag, the view model and the
 * countdown helpers below. The server list opened through resultLauncher answers through
 * ActivityResultHandler.
 */
package com.oracle.proxy.app.ui.activity

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding

import app.analytics.AppPrefs
import app.proxy.vpn.ProxyController
import app.reward.RewardAdActivity
import app.ui.ActivityResultHandler
import app.ui.ResultActionHandler
import app.ui.ResultScreenContent
import app.ui2.StatusScreen

/**
 * The result screen after a connect or disconnect: time left, server, add-time or Reconnect, IPs
 * and traffic. Home reads the result codes it sets (18, 275, RESULT_OK with page/showRateDialog).
 */
class ResultActivity : RewardAdActivity() {
    val viewModel by viewModels<StatusScreen>()

    // The server list reports back here (ActivityResultHandler kind 2).
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this, 2))

    // "Remaining 10 minutes": offered while connected with ten minutes or less left.
    val addTimePopupVisible = mutableStateOf(false)

    override fun inflateBinding(): ViewBinding {
        val view = ComposeView(this)
        // No layout is inflated; the binding's root is the ComposeView itself, which handleIntent
        // casts back.
        return ViewBinding { view }
    }

    override fun handleIntent(intent: Intent?) {
        // 10 * 60_000L is ten minutes in milliseconds. For example, 600000 ms left shows the popup
        // and 600001 does not, and a disconnected state never shows it.
        addTimePopupVisible.value = ProxyController.isConnected && AppPrefs.getTotalAddTime() <= 10 * 60_000L
        (binding.root as ComposeView).setContent {
            ResultScreenContent(this)()
        }
    }

    // Back leaves through ResultActionHandler's default branch, which reports to home when the
    // service is ready.
    override fun closeActivity() {
        ResultActionHandler(this, -1)()
        // finish is called only if the handler has not already started finishing the activity.
        if (!isFinishing) finish()
    }

    fun addTime(minutes: Int) = startCountdown(minutes)

    // The amount dialog covers the screen while the add-time countdown runs, showing the minutes left.
    fun isAmountDialogVisible() = getLoading()

    /**
     * Converts milliseconds to minutes as a float: 90000 ms gives 1.5.
     */
    fun amountDialogData() = AppPrefs.getTotalAddTime() / 60_000f

    companion object {
        @JvmStatic
        fun hideAddTimePopup(activity: ResultActivity) {
            // A static helper for callers that hold the activity; clearing the flag removes the
            // popup on the next composition.
            activity.addTimePopupVisible.value = false
        }
    }
}
