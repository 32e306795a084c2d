/*
 * Shows the rating prompt in a platform dialog bound to a Boolean state that the caller owns.
 * Every exit writes false, which removes the dialog on the next composition. Only the rate path
 * also passes the activity to requestReview.
 */
package app.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import app.database.ProxyConfig
import app.reward.RewardAdActivity
import app.ui2.RatingContent

/**
 * The star rating prompt (RatingContent) in a dialog while state is true: close and "later" hide
 * it, a rating of four or five stars also asks Play for a review.
 */
@Composable
fun RateUsDialog(state: MutableState<Boolean>) {
    // The cast throws ClassCastException unless the dialog is composed inside a RewardAdActivity.
    val activity = LocalContext.current as RewardAdActivity
    // Tapping outside the dialog or pressing back also hides it.
    Dialog(onDismissRequest = { state.value = false }) {
        RatingContent(
            onClose = { state.value = false },
            onRate = {
                state.value = false
                ProxyConfig.requestReview(activity)
            },
            onLater = { state.value = false }
        )
    }
}
