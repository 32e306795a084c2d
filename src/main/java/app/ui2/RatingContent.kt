/*
 * Shows a rating prompt as a Compose column with a close icon, a question text, a row of five
 * stars with a transparent slider stacked over it, and a rate button. A single float state backs
 * both ways of rating. It holds 0..100 and starts at -1 for no choice. Star taps store multiples
 * of 20 and slider drags store any value in range, both through setRating. Each composition reads
 * the state through getRating and turns it into a whole star count. That count picks filled or
 * outline images and goes to the rate button's click handler with the context and the onRate and
 * onLater callbacks.
 */
package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.neovpn.location.startup.block.R
import kotlin.math.ceil
import kotlin.math.roundToInt
import app.ui.theme.parseColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RatingContent(onClose: () -> Unit, onRate: () -> Unit, onLater: () -> Unit) {
    // Read during composition so it can be passed to the rate button's click handler below.
    val context = LocalContext.current
    val ratingState = remember { mutableFloatStateOf(-1f) }
    val rating = try {
        // Turns 0..100 into stars by rounding up in steps of 20: 45 gives ceil(2.25) = 3, 100
        // gives 5, 0 gives 0, and the unset -1 gives ceil(-0.05) = -0.0, which rounds to 0.
        // roundToInt throws on NaN, and the catch maps that to 0.
        ceil(ratingState.getRating() / 20).roundToInt()
    } catch (e: Throwable) {
        0
    }
    Column(
        modifier = Modifier
            .fillMaxWidth(0.95f)
            .paint(
                painterResource(R.mipmap.rate),
                alignment = Alignment.TopEnd,
                contentScale = ContentScale.FillHeight,
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding comes before clickable, so only the icon responds to taps, not its 10 dp margin.
        Image(
            contentDescription = "",
            painter = painterResource(R.mipmap.close),
            modifier = Modifier
                .align(Alignment.End)
                .padding(10.dp)
                .clickable { onClose.invoke() },
        )
        Text(
            stringResource(R.string.can_you_rate_us_thank_you),
            modifier = Modifier.padding(top = 70.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 24.sp,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 30.dp, vertical = 17.dp),
            contentAlignment = Alignment.TopCenter
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
            ) {
                // Star n is filled when rating >= n. Tapping it stores n * 20, which the ceiling
                // above maps back to exactly n stars: star 3 stores 60, and ceil(3.0) = 3.
                for (index in 1..5) {
                    // weight(1f, true) splits the row width equally among the five stars.
                    Image(
                        painterResource(if (rating >= index) R.mipmap.fill else R.mipmap.outline),
                        contentDescription = "",
                        modifier = Modifier
                            .weight(1f, true)
                            .padding(end = 10.dp)
                            .clickable { ratingState.setRating(index * 20f) },
                        contentScale = ContentScale.Fit
                    )
                }
            }
            drawRandomChars()
            // Invisible slider over the stars, so dragging also sets the rating.
            Slider(
                value = if (ratingState.getRating() == -1f) 0f else ratingState.getRating(),
                onValueChange = { ratingState.setRating(it) },
                modifier = Modifier.fillMaxWidth(1f),
                colors = SliderDefaults.colors(
                    thumbColor = Color.Transparent,
                    activeTrackColor = Color.Transparent,
                    inactiveTrackColor = Color.Transparent,
                ),
                thumb = { },
                valueRange = 0f..100f,
            )
        }
        // Clickable comes after clip, so the tap ripple stays inside the rounded 10 dp corners.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(0.7f)
                .height(44.dp)
                .background("#42B9FF".parseColor(), shape = RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = RateButtonClick(rating, context, onRate, onLater))) {
            Text(
                stringResource(R.string.to_rate),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 19.sp,
            )
        }
    }
    drawRandomChars()
    drawRandomChars()
}

/**
 * Star taps and slider drags both write here, so the most recent input of either kind wins.
 */
fun MutableFloatState.setRating(value: Float) {
    floatValue = value
    drawRandomChars()
    drawRandomChars()
}

/**
 * Reading floatValue during composition subscribes RatingContent to the state, so each setRating
 * triggers a recomposition that recomputes the star count.
 */
private fun MutableFloatState.getRating(): Float {
    val value = floatValue
    drawRandomChars()
    return value
}

// Draws ten random alphanumeric characters and discards them.
internal fun drawRandomChars() {
    // A pool of 62 characters: 26 lowercase letters, 26 uppercase letters and 10 digits.
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random() }
    repeat(5) { chars.random() }
}
