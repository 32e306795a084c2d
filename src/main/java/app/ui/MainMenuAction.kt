/*
 * Turns a menu slot index into a single action on MainActivity, packaged as a no-argument function
 * object so it can be passed wherever a () -> Unit is expected. The index is fixed at construction
 * and read only when invoke runs. So the checks on connection state, navigation permission and
 * Resource.initialized see their values at call time, not at creation.
 */
package app.ui

import android.content.Intent

import app.database.ProxyConfig
import app.proxy.vpn.ProxyController

import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.MainActivity
import com.oracle.proxy.app.ui.activity.ResultActivity
import com.oracle.proxy.app.ui.activity.ServerActivity
import com.oracle.proxy.app.ui.activity.SettingActivity
import com.oracle.proxy.resource.base.Resource

class MainMenuAction(

    val activity: MainActivity,
    val index: Int
) : () -> Unit {

    override fun invoke() {

        when (index) {
            0 -> {

                // Indices 0 and 1 take the same path. Without a connection a tap does nothing.
                if (ProxyController.isConnected) {

                    activity.screenLauncher.launch(
                        Intent(
                            activity, ResultActivity::class.java
                        )
                    )
                }
            }
            1 -> {

                if (ProxyController.isConnected) {

                    activity.screenLauncher.launch(
                        Intent(
                            activity, ResultActivity::class.java
                        )
                    )
                }
            }

            2 -> {

                // canNavigate gates both settings here and the server list at index 3.
                if (activity.viewModelOf().canNavigate()) {

                    // Settings opens with startActivity rather than screenLauncher, unlike the result
                    // and server screens.
                    activity.startActivity(
                        Intent(
                            activity, SettingActivity::class.java
                        )
                    )
                }
            }
            3 -> {
                if (activity.viewModelOf().canNavigate()) {
                    activity.screenLauncher.launch(
                        Intent(
                            activity, ServerActivity::class.java
                        )
                    )
                }
            }
            4 -> {

                Logger.logEvent("neo_addtime_10", EventLogLambda.SCENE_HOME)
                // Index 5 mirrors this with 30 and its own event name and scene.
                activity.addTime(10)
            }
            5 -> {
                Logger.logEvent("neo_addtime_30", EventLogLambda.SCENE_HOME_ALT)
                activity.addTime(30)
            }
            6 -> {
                // False triggers a connect and true a disconnect. Index 7 takes the same path.
                if (!Resource.initialized.get()) {
                    com.oracle.proxy.app.ui.activity.MainActivity.triggerConnect(activity)
                } else {
                    com.oracle.proxy.app.ui.activity.MainActivity.disconnect(activity)
                }
            }
            7 -> {
                if (!Resource.initialized.get()) {
                    com.oracle.proxy.app.ui.activity.MainActivity.triggerConnect(activity)
                } else {
                    com.oracle.proxy.app.ui.activity.MainActivity.disconnect(activity)
                }
            }
            8 -> {

                // Index 8 only clears the busy flag. Index 9 also calls resetUi after it.
                activity.setBusy(false)
            }
            9 -> {
                activity.setBusy(false)
                activity.resetUi()
            }
            else -> {
                // Reached by any index outside 0 to 9, negative ones included.
                ProxyConfig.requestReview(activity)
            }
        }
    }
}

// MainScreenLambda's name for the same actions.
typealias MainActionLambda = MainMenuAction
