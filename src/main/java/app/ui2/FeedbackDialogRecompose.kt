/*
 * Holds three button callbacks, so invoking the object composes ReviewDialog with them and the
 * same dialog can be drawn again later.
 */
package app.ui2

import androidx.compose.runtime.Composable
import kotlin.random.Random

/**
 * Re-invokes ReviewDialog with the same three buttons.
 */
class FeedbackDialogRecompose(
    val close: () -> Unit,
    val feedBack: () -> Unit,
    val reviewAction: () -> Unit,
    val changed: Int
) {
    @Composable
    operator fun invoke() {
        // The callbacks are passed by position: close first, then feedBack, then reviewAction.
        ReviewDialog(
            close, feedBack, reviewAction
        )
        // Draws random characters; the results are discarded.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        val moreChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { moreChars.random(Random) }
        repeat(5) { moreChars.random(Random) }
    }
}
