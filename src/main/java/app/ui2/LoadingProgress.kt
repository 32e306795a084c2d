/*
 * Draws a 152 by 128 dp rounded panel with a percentage label above a thin track whose white fill
 * grows with progress. A single progress value, meant as a 0..1 fraction, drives both the label
 * and the fill width, so the two stay in step. The class keeps no state, so showing a change means
 * composing it again with a new value.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.parseColor
import com.neovpn.location.startup.block.R
import kotlin.random.Random

class LoadingProgress(
    private val progress: Float
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .size(
                    width = 152.dp,
                    height = 128.dp
                )
                .background(
                    color = parseColor(
                        "#3D3931"
                    ),
                    shape = RoundedCornerShape(
                        8.dp
                    )
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The value is truncated rather than rounded. For example, 0.456 shows 45% and 0.999
            // shows 99%, so 100% appears only once progress reaches 1.
            val percent = (progress * 100f).toInt().toString() + "%"
            // The loading string resource is formatted with the percent text as its single
            // argument.
            Text(
                text = stringResource(
                    id = R.string.loading,
                    percent
                ),
                fontSize = 16.sp,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 19.sp
            )
            // The fraction equals 124/152, so inside the 152 dp panel the track comes out 124 dp
            // wide and centered by the column.
            Box(
                modifier = Modifier
                    .fillMaxWidth(
                        0.81578947368421052631578947368421f
                    )
                    .height(
                        4.dp
                    )
                    .background(
                        color = parseColor(
                            "#FFFFFF"
                        ).copy(
                            alpha = 0.2f
                        ),
                        shape = RoundedCornerShape(
                            3.dp
                        )
                    )
            ) {
                // The fill width is a fraction of the track, not of the panel. At a progress of
                // 0.5 it covers 62 dp of the 124 dp track, and fillMaxHeight makes it match the
                // track's 4 dp height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(
                            progress
                        )
                        .fillMaxHeight()
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(
                                3.dp
                            )
                        )
                )
            }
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
