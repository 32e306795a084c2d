/*
 * Composes the result screen as a top-aligned column: a back bar, the result view, a server
 * header, a row of connection controls, then IP info and transfer stats. Which controls appear
 * depends on the proxy connection state read during composition. Two dialogs are drawn after the
 * column, each shown only while the activity's own visibility state allows it. All navigation and
 * result handling is done by calling back into the activity.
 */
package app.ui

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.ResultActivity
import com.oracle.proxy.app.ui.activity.ServerActivity
import admin.ServerConfig
import app.analytics.SessionState
import app.proxy.vpn.ConnectionState
import app.proxy.vpn.ProxyController
import app.ui2.AddButtonsRow
import app.ui2.AmountDialog
import app.ui2.ConfirmDialog

/**
 * Builds the result screen. Its click handlers do the same work as ResultActionHandler codes 0 to
 * 4, written inline. The add-time popup's two choices, codes 5 and 6 there, go through
 * PopupActionLambda cases 1 and 2 instead, which also log each choice (case 2 counts it too).
 */
class ResultScreenContent(private val activity: ResultActivity) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier
                .statusBarsPadding(),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Gives the composables below the view model as their implicit receiver.
            with(activity.viewModel) {
                BackBar() { activity.closeActivity() }
                ResultView(Modifier.padding(top = 12.dp))
                // The header takes half the width. Whatever ServerActivity returns comes back
                // through the activity's resultLauncher callback.
                ServerHeader(Modifier.fillMaxWidth(0.5f).padding(top = 16.dp)) {
                    Logger.logEvent("neo_re_server")
                    activity.resultLauncher.launch(Intent(activity, ServerActivity::class.java))
                }
                // Only Connected shows the two add-time buttons, for 10 and 30. Every other state
                // shows the reconnect button instead.
                if (ProxyController.connectionState == ConnectionState.Connected) {
                    AddButtonsRow(Modifier.padding(start = 19.dp, end = 19.dp, top = 24.dp), {
                        Logger.logEvent("neo_addtime_10", EventLogLambda.SCENE_RESULT)
                        activity.addTime(10)
                    }, {
                        Logger.logEvent("neo_addtime_30", EventLogLambda.SCENE_RESULT_ALT)
                        activity.addTime(30)
                    })
                } else {
                    // The reconnect result code ends this screen, so the caller, not this screen,
                    // decides how to act on it.
                    ReconnectButton(Modifier.padding(top = 24.dp)) {
                        Logger.logEvent("neo_re_conenct")
                        SessionState.selectedServer = ServerConfig.getDefaultServer()
                        SessionState.idle()
                        // Tells the caller to reconnect
                        activity.setResult(275)
                        activity.finish()
                    }
                }
                IpInfoCard()
                TransferStats()
            }
        }
        // The activity supplies both whether the dialog is visible and its data. The dialog sits
        // outside the Column, so the column's padding and arrangement do not apply to it.
        if (activity.isAmountDialogVisible()) {
            AmountDialog(activity.amountDialogData())
        }
        if (activity.addTimePopupVisible.value) {
            // This log call runs during composition, so it fires each time this block recomposes
            // while the popup is visible, not just once when it opens.
            Logger.logEvent("neo_addtime_pop")
            // Both choices hide the popup. Only the second one also adds 10.
            ConfirmDialog(PopupActionLambda({
                ResultActivity.hideAddTimePopup(activity)
            }, 1), PopupActionLambda({
                ResultActivity.hideAddTimePopup(activity)
                activity.addTime(10)
            }, 2))
        }
    }
}
