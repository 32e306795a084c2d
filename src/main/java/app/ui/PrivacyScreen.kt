/*
 * Shows the privacy text under a button, labelled with the privacy string, whose click finishes
 * the activity. The text is one scrollable annotated string built from activity.privacyContentIds.
 * Each id is resolved and styled according to its position in that list, so reordering the ids
 * changes which entries render as titles, headings or body. The Text supplies colour, font family
 * and line height, while the spans set size and weight.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui2.IconTextButton
import app.ui.theme.parseColor
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.ui.activity.PrivacyActivity

@Composable
internal fun PrivacyScreen(activity: PrivacyActivity) {
    Column(
        Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .statusBarsPadding(),
    ) {
        IconTextButton(
            text = stringResource(R.string.privacy),
            click = { activity.finish() },
        )

        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            // No SpanStyle below sets a colour, so this single colour applies to every entry.
            val textColor = "#7F7B70".parseColor()

            // Entries 0 and 3 are titles, other odd entries headings, other even entries body text
            val privacyText =
                buildAnnotatedString {
                    // stringResource can be called in here because buildAnnotatedString,
                    // forEachIndexed and withStyle are inline, which keeps the calls in the
                    // composable body. For six ids, the styles are: index 0 title, 1 heading, 2
                    // body, 3 title, 4 body and 5 heading.
                    activity.privacyContentIds.forEachIndexed { index, id ->
                        when {
                            index == 0 -> {
                                withStyle(
                                    SpanStyle(
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold,
                                    ),
                                ) {
                                    append(stringResource(id))
                                    append("\n\n")
                                }
                            }

                            // This branch must stay above the odd check. Because 3 % 2 == 1,
                            // moving it down would turn index 3 into a 16sp heading instead of an
                            // 18sp title.
                            index == 3 -> {
                                withStyle(
                                    SpanStyle(
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.Bold,
                                    ),
                                ) {
                                    append(stringResource(id))
                                    append("\n\n")
                                }
                            }

                            index % 2 == 1 -> {
                                withStyle(
                                    SpanStyle(
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                    ),
                                ) {
                                    append(stringResource(id))
                                    // Headings end with one newline so they sit directly above
                                    // their body entry. That body entry then ends with a blank
                                    // line, for example heading 1 followed by "\n" and body 2
                                    // followed by "\n\n".
                                    append("\n")
                                }
                            }

                            else -> {
                                withStyle(
                                    SpanStyle(
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Normal,
                                    ),
                                ) {
                                    // Even entries other than 0 fall here, including index 2, 4
                                    // and 6.
                                    append(stringResource(id))
                                    append("\n\n")
                                }
                            }
                        }
                    }
                }

            // Every appended character, including the newlines, lies inside a SpanStyle. Size and
            // weight therefore come from the spans, and the 14sp and Normal given here are
            // overridden.
            Text(
                text = privacyText,
                fontSize = 14.sp,
                color = textColor,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 21.sp,
            )
        }
    }
}
