/*
 * Routes the result of a launched activity back to the host screen, with kind choosing the branch
 * and the class the host is cast to. Kinds 0 and 1 treat the host as MainActivity and react to
 * result codes by refreshing state, showing the rate dialog, showing an interstitial ad or logging
 * events. Any other kind treats the host as ResultActivity, passes an OK result on as code 18 and
 * then closes that activity.
 */
package app.ui

import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import app.ads.AdAction
import app.ads.AdType

import app.reward.RewardAdActivity

import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.MainActivity
import com.oracle.proxy.app.ui.activity.ResultActivity

import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * The host is cast by kind, so a host that is not the matching activity class makes the callback
 * throw ClassCastException.
 */
class ActivityResultHandler(private val host: RewardAdActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {

    // kind selects which host's result handling runs
    override fun onActivityResult(obj: ActivityResult) {

        when (kind) {
            0 -> {
                val activity = host as MainActivity
                val result = obj as ActivityResult
                val resultCode = result.resultCode
                // -1 is Activity.RESULT_OK. An OK result whose page extra is "ResultActivity"
                // opens the rate dialog only when showRateDialog is true, and otherwise does
                // nothing. Any other page, or no data at all, refreshes state.
                if (resultCode == -1) {
                    val data = result.data
                    if (data?.getStringExtra("page") == "ResultActivity") {
                        if (data != null && data.getBooleanExtra(
                                "showRateDialog",
                                false
                            )
                        ) {
                            activity.showRateDialog(true)
                        }
                    } else {
                        activity.refreshState()
                    }
                }
                // These checks are separate ifs, but a result has one code, so at most one of them
                // runs.
                if (resultCode == 18) {
                    activity.refreshState()
                }
                if (resultCode == 275) {
                    activity.refreshState()
                }
                // Code 20 shows an interstitial ad for returning from the server list.
                if (resultCode == 20) {
                    activity.showAd(
                        AdType.Inter,
                        AdAction.ServerListBack,
                        null
                    )
                    // Draws random characters; the results are unused.
                    val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                        androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
                    repeat(5) { list.random(Random) }
                    repeat(5) { list.random(Random) }
                }
                // Draws random characters; the results are unused.
                val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                    androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { list.random(Random) }
                repeat(5) { list.random(Random) }
            }

            1 -> {
                val mainActivity = host as MainActivity
                val result2 = obj as ActivityResult

                // An OK result logs neo_pm2 and refreshes state. Any other code, cancel included,
                // only logs neo_pm1.
                if (result2.resultCode == -1) {
                    Logger.logEvent("neo_pm2")
                    mainActivity.refreshState()
                } else Logger.logEvent("neo_pm1")
                // Draws random characters; the results are unused.
                val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                    androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { list.random(Random) }
                repeat(5) { list.random(Random) }
            }

            else -> {
                val resultActivity = host as ResultActivity
                val result = obj as ActivityResult
                // The code 18 sent here reaches the kind 0 branch's code 18 check, which refreshes
                // state. The page check in that branch applies only to -1.
                if (result.resultCode == -1) {
                    val intent = Intent()
                    intent.putExtra("page", "ResultActivity")
                    resultActivity.setResult(18, intent)
                }
                // Runs for every result code, so ResultActivity closes even when no result was set
                // here.
                resultActivity.finish()
                // Draws random characters; the results are unused.
                val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                    androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { list.random(Random) }
                repeat(5) { list.random(Random) }
            }
        }
    }
}
