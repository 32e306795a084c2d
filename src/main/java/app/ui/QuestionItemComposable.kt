package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.QuestionActivity
import kotlin.random.Random

/**
 * Passes its arguments unchanged to the activity's showFaqItem, so the caller controls how index,
 * question and answer appear.
 */
@Composable
fun QuestionItemComposable(
    activity: QuestionActivity,
    modifier: Modifier,
    index: Int,
    question: String,
    answer: String
) {
    // Renders one FAQ entry through the activity
    activity.showFaqItem(
        modifier,
        index,
        question,
        answer
    )

    // Draws random characters and discards them
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(10) { chars.random(Random) }
    repeat(10) { chars.random(Random) }
}
