package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.random.Random

/**
 * Re-invokes ReviewDialog with bit 0 of the changed flags set. That bit makes the call recompose
 * instead of skipping.
 */
class FeedbackDialogRecompose(
    val close: () -> Unit,
    val feedBack: () -> Unit,
    val reviewAction: () -> Unit,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        ReviewDialog(
            close, feedBack, reviewAction, composer, updateChangedFlags(changed.or(1))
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
