/*
 * Shows a full-screen FAQ for a QuestionActivity. A header button closes the activity, and a
 * scrollable column below it renders each question and answer pair from activity.faqPairs through
 * the activity's showFaqItem.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui2.IconTextButton
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.ui.activity.QuestionActivity
import kotlin.random.Random

@Composable
fun FaqScreenContent(activity: QuestionActivity) {
    // Status and navigation bar padding keep the header and list clear of the system bars while
    // the column still fills the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // The header shows the FAQ string as its label, and a click finishes the hosting activity.
        IconTextButton(
            text = stringResource(R.string.faq),
            click = { activity.finish() }
        )

        // Padding comes after verticalScroll, so the 20dp margin lies inside the scrolled content
        // and moves with the items.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(20.dp)
        ) {
            // Draws random characters and discards them
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(10) { chars.random(Random) }

            // Each pair holds a question and an answer string resource ID. The index starts at
            // zero, so the first entry is labelled "Q1. " before its resolved question text.
            activity.faqPairs.forEachIndexed { index, (q, a) ->
                activity.showFaqItem(Modifier, index, "Q${index + 1}. " + stringResource(q), stringResource(a))
            }
        }
    }

    // Draws random characters and discards them
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(10) { chars.random(Random) }
    repeat(10) { chars.random(Random) }
}
