/*
 * Builds the settings screen as a column that fills the screen inside the system bar paddings: a
 * header with a back image, six setting rows and, when the activity asks for it, the review
 * dialog. Every click handler is an action object built fresh on each composition, nearly all of
 * them SettingActionLambda with the activity and an index. The activity holds the state that
 * decides whether the dialog shows.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui2.IconTextButton
import app.ui2.ReviewDialog
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.SettingActivity

/**
 * Holds only the activity and reads all its state through it, so one instance can be composed
 * repeatedly.
 */
class SettingScreenContent(
    private val activity: SettingActivity
) {
    @Composable
    operator fun invoke() {
        // Children are placed top to bottom in call order, so reordering the calls below reorders
        // the rows.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The integer passed to SettingActionLambda picks the action. Items and the header use
            // 0 to 5, and the review dialog uses 6 to 8.
            IconTextButton(
                text = stringResource(id = R.string.setting),
                click = SettingActionLambda(activity, 0)
            )

            // Each label comes from a string resource, so it follows the current locale.
            activity.SettingItem(
                text = stringResource(id = R.string.language),
                onClick = SettingActionLambda(activity, 1)
            )
            activity.SettingItem(
                text = stringResource(id = R.string.location_check),
                onClick = SettingActionLambda(activity, 2)
            )
            activity.SettingItem(
                text = stringResource(id = R.string.faq),
                onClick = SettingActionLambda(activity, 3)
            )
            // Feedback is routed through AppLanguageLambda with this screen, not through
            // SettingActionLambda, so it has no index in the 0 to 8 range.
            activity.SettingItem(
                text = stringResource(id = R.string.feedback),
                onClick = AppLanguageLambda(this, activity, 1)
            )
            activity.SettingItem(
                text = stringResource(id = R.string.privacy),
                onClick = SettingActionLambda(activity, 4)
            )
            activity.SettingItem(
                text = stringResource(id = R.string.rate),
                onClick = SettingActionLambda(activity, 5)
            )

            // This check runs on every composition. The event is logged once each time the dialog
            // is shown, not again when this content recomposes.
            if (activity.shouldShowReviewDialog()) {
                // Keyed on Unit, the effect starts when this branch enters composition and is
                // cancelled when it leaves, which ties the log to each appearance of the dialog.
                LaunchedEffect(Unit) {
                    Logger.logEvent(
                        "neo_review_pop",
                        EventLogLambda.SCENE_RATE_US
                    )
                }
                // The three actions map in ReviewDialog's parameter order to close, feedBack and
                // reviewAction; the dialog disappears only when shouldShowReviewDialog returns
                // false on a later composition.
                ReviewDialog(
                    SettingActionLambda(activity, 6),
                    SettingActionLambda(activity, 7),
                    SettingActionLambda(activity, 8),
                )
            }
        }
    }

}
