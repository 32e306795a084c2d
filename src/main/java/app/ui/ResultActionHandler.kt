/*
 * Turns one integer action code into one result-screen behavior, run whenever the object is
 * invoked as a no-argument function. invoke only forwards to runAction. Codes 0 to 6 each have
 * their own branch. Any other code hands an OK result back to the caller, but only once the
 * service is ready.
 */
package app.ui

import android.content.Intent
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.ResultActivity
import com.oracle.proxy.app.ui.activity.ServerActivity
import com.oracle.proxy.resource.base.Resource
import admin.ServerConfig
import app.analytics.AppPrefs
import app.analytics.SessionState

/**
 * The code is fixed at construction, so an instance runs the same branch on every call.
 */
class ResultActionHandler(
    val activity: ResultActivity,
    val action: Int
) : () -> Unit {

    override fun invoke() {
        runAction()
    }

    fun runAction() {
        when (action) {
            0 -> {
                activity.closeActivity()
            }
            1 -> {
                Logger.logEvent("neo_re_server")
                activity.resultLauncher.launch(Intent(activity, ServerActivity::class.java))
            }
            2 -> {
                Logger.logEvent("neo_addtime_10", EventLogLambda.SCENE_RESULT)
                activity.addTime(10)
            }
            3 -> {
                Logger.logEvent("neo_addtime_30", EventLogLambda.SCENE_RESULT_ALT)
                activity.addTime(30)
            }
            4 -> {
                Logger.logEvent("neo_re_conenct")
                // Resetting to the default server before going idle means the session no longer
                // holds the server chosen earlier.
                SessionState.selectedServer = ServerConfig.getDefaultServer()
                SessionState.idle()
                // Tells the caller to reconnect
                activity.setResult(275)
                activity.finish()
            }
            5 -> {
                ResultActivity.hideAddTimePopup(activity)
            }
            6 -> {
                ResultActivity.hideAddTimePopup(activity)
                activity.addTime(10)
            }
            else -> {
                // If the service is not ready, this branch does nothing: no result is set and the
                // activity stays open.
                if (AppPrefs.isServiceReady()) {
                    Intent().apply {
                        // This is true only when the shared flag and the rate-dialog setting are
                        // both on. For example, flag true with the setting off gives false.
                        val showRateDialog = if (AppPrefs.flag.value && Resource.rateDialogEnabled.get()) true else false
                        putExtra("showRateDialog", showRateDialog)
                        putExtra("page", "ResultActivity")
                        // Clearing the flag means any later run of this branch sends
                        // showRateDialog false until the flag is set again.
                        AppPrefs.setFlag(false)
                    }.also {
                        // -1 is Activity.RESULT_OK, so the caller gets the two extras in this
                        // intent.
                        activity.setResult(-1, it)
                    }
                    activity.finish()
                }
            }
        }
    }
}
