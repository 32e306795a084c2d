/*
 * Shows the language screen for the given activity: a box filling the screen, padded for the
 * status and navigation bars, holds a column with a header button above a lazy list. The header's
 * click goes to an ActivityClickHandler built from id 0 and the activity, and LanguageListLambda
 * fills the list using the same activity, so both parts act on one activity instance.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui2.IconTextButton
import com.oracle.proxy.app.ui.activity.LanguageActivity

/**
 * Compose content for LanguageActivity.
 */
class LanguageScreenLambda(
    val activity: LanguageActivity
) {

    @Composable
    operator fun invoke() {
        // Only the outer box gets the fillMaxSize and window-insets modifier. The column below is
        // built from the bare Modifier.
        Box(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding(), contentAlignment = Alignment.TopCenter) {
            // Arrangement.Top with Alignment.Start puts the header above the list with both at the
            // left edge, while the outer box pins the column to the top centre.
            Column(Modifier, Arrangement.Top, Alignment.Start) {
                IconTextButton(
                    text = stringResource(com.neovpn.location.startup.block.R.string.language),
                    click = ActivityClickHandler(0, activity)
                )

                // The 80.dp bottom padding adds space after the last row so it can scroll up past
                // the list's end, and the 20.dp start and end padding insets every row.
                LazyColumn(
                    contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 80.dp),
                    content = LanguageListLambda(activity)
                )
            }
        }

        let {
            // 随机字符，结果未使用
            var filler = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }

            var moreFiller = listOf('0'..'9', 'A'..'Z', 'a'..'z').flatten()
                .let { pool -> (0 until 5).map { pool.random() }; (0 until 5).map { pool.random() } }
        }
    }
}
