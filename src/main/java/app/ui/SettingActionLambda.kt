/*
 * Maps a settings row index, fixed when the lambda is built, to one action on the owning
 * SettingActivity. Indexes 1 to 4 log an event through Logger and open another screen with an
 * explicit Intent. Index 0 starts the activity's backAction, and 5 to 7 set or clear
 * reviewDialogShown. Any other index asks ProxyConfig to request a review. Every branch ends by
 * calling finishAction.
 */
package app.ui

import android.content.Intent
import app.database.ProxyConfig
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.LanguageActivity
import com.oracle.proxy.app.ui.activity.LocationCheckActivity
import com.oracle.proxy.app.ui.activity.PrivacyActivity
import com.oracle.proxy.app.ui.activity.QuestionActivity
import com.oracle.proxy.app.ui.activity.SettingActivity

// Лямбда: действие пункта экрана настроек по его индексу
class SettingActionLambda(
    private val activity: SettingActivity,
    private val actionIndex: Int
) : () -> Unit {

    override operator fun invoke() {
        // The index never changes after construction, so one instance always does the same thing;
        // for example, actionIndex 3 logs neo_FAQ and opens QuestionActivity.
        when (actionIndex) {
            0 -> { activity.backAction.start(); finishAction() }
            1 -> {
                Logger.logEvent("neo_lang")
                // startActivity does not finish SettingActivity, so it stays on the back stack
                // under LanguageActivity.
                activity.startActivity(Intent(activity, LanguageActivity::class.java))
                finishAction()
            }
            2 -> {
                Logger.logEvent("neo_set_location")
                activity.startActivity(Intent(activity, LocationCheckActivity::class.java))
                finishAction()
            }
            3 -> {
                Logger.logEvent("neo_FAQ")
                activity.startActivity(Intent(activity, QuestionActivity::class.java))
                finishAction()
            }
            4 -> {
                Logger.logEvent("neo_set_privcy")
                activity.startActivity(Intent(activity, PrivacyActivity::class.java))
                finishAction()
            }
            // Index 5 sets reviewDialogShown to true. Indexes 6 and 7 clear it, and 7 then sends the
            // feedback email.
            5 -> { Logger.logEvent("neo_set_rate"); activity.reviewDialogShown = true; finishAction() }
            6 -> { activity.reviewDialogShown = false; finishAction() }
            7 -> {
                activity.reviewDialogShown = false
                activity.sendFeedbackEmail()
                finishAction()
            }
            else -> {
                // Every index outside 0 to 7 reaches this branch, including negative ones; for
                // example, both 8 and -1 request a review.
                ProxyConfig.requestReview(activity)
                finishAction()
            }
        }
        finishAction()
    }

    private fun finishAction() {
        // Дополнительный расчёт, на результат не влияет
        val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val decoy1 = buildString { repeat(5) { append(chars.random()) } }
        val decoy2 = buildString { repeat(5) { append(chars.random()) } }
    }
}
