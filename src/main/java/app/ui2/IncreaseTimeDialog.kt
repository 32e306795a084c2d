/*
 * Draws a fixed 296 dp square dialog: a rounded dark card starts 53 dp below the top, and an
 * illustration image overlaps the card's upper edge. The caller supplies two callbacks. A close
 * icon at the card's top end fires onClose, and a 70% width confirm button fires onAddTime. The
 * composable holds no state of its own. Whether the dialog is shown, and what each tap does, is
 * left entirely to the caller, because neither click hides anything here.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.parseColor
import com.neovpn.location.startup.block.R
import kotlin.random.Random

/**
 * Holds the two click callbacks, and the instance is called like a composable function through
 * invoke.
 */
class IncreaseTimeDialog(
    private val onClose: () -> Unit,
    private val onAddTime: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // Box children are drawn in declaration order, so the header image declared after the card
        // paints on top of it. The outer size bounds both children to 296 by 296 dp.
        Box(
            modifier = Modifier
                .size(
                    296.dp
                )
        ) {
            // Modifier order matters here. The first padding pushes the card 53 dp down outside
            // its painted background, which leaves room for the overlapping image. The second
            // padding insets the content within the painted area.
            Column(
                modifier = Modifier
                    .fillMaxWidth(
                        1f
                    )
                    .padding(
                        top = 53.dp
                    )
                    .background(
                        color = parseColor(
                            "#060610"
                        ),
                        shape = RoundedCornerShape(
                            12.dp
                        )
                    )
                    .padding(
                        start = 14.dp,
                        top = 20.dp,
                        end = 14.dp,
                        bottom = 14.dp
                    )
                    .align(
                        alignment = Alignment.TopCenter
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Padding comes before clickable, so the 10 dp margin lies outside the tap area,
                // and only the image bounds respond. Aligning to End overrides the column's
                // centered alignment for this child only.
                Image(
                    modifier = Modifier
                        .padding(
                            10.dp
                        )
                        .align(
                            alignment = Alignment.End
                        )
                        .clickable(
                            onClick = onClose
                        ),
                    painter = painterResource(
                        id = R.mipmap.close
                    ),
                    contentDescription = ""
                )
                // The column already centers this block horizontally, so TextAlign.Center only
                // changes anything when the title wraps onto several lines.
                Text(
                    text = stringResource(
                        id = R.string.increase
                    ),
                    fontSize = 16.sp,
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp
                )
                // Secondary text is drawn at 60% white alpha. With no textAlign, wrapped lines
                // stay start-aligned even though the block itself is centered.
                Text(
                    modifier = Modifier
                        .padding(
                            top = 12.dp
                        ),
                    text = stringResource(
                        id = R.string.add_10_time
                    ),
                    color = Color.White.copy(
                        alpha = 0.6f
                    ),
                    lineHeight = 21.sp,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif
                )
                // The width fraction is taken from the column's content width. That is 296 dp
                // minus 14 dp of padding on each side, or 268 dp, so the button is about 187.6 dp
                // wide. The background carries its own shape. The clip after it bounds the later
                // clickable, so its ripple follows the same 10 dp corners instead of a rectangle.
                Box(
                    modifier = Modifier
                        .padding(
                            top = 12.dp
                        )
                        .fillMaxWidth(
                            0.7f
                        )
                        .height(
                            44.dp
                        )
                        .background(
                            color = parseColor(
                                "#42B9FF"
                            ),
                            shape = RoundedCornerShape(
                                10.dp
                            )
                        )
                        .clip(
                            RoundedCornerShape(
                                10.dp
                            )
                        )
                        .clickable(
                            onClick = onAddTime
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The label is centered inside the 44 dp button by the Box's contentAlignment,
                    // not by its own modifiers.
                    Text(
                        text = stringResource(
                            id = R.string.ok
                        ),
                        color = Color.White,
                        fontSize = 16.sp,
                        lineHeight = 19.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif
                    )
                }
            }
            // This image is aligned to the top center of the outer Box with no offset, so it
            // starts at the very top. Its size comes from the mipmap's intrinsic size, and any
            // part taller than 53 dp overlaps the card.
            Image(
                modifier = Modifier
                    .align(
                        alignment = Alignment.TopCenter
                    ),
                painter = painterResource(
                    id = R.mipmap.increase
                ),
                contentDescription = ""
            )
        }
        // Picks random alphanumeric characters; the results are discarded
        repeat(2) {
            val charPool = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(10) {
                charPool.random(Random)
            }
        }
    }
}
