/*
 * Fades the animatable up to 1 over 500 ms, but only when DisplaySettings.shouldFadeIn() is true;
 * otherwise it returns and leaves the value as it was.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlin.random.Random

class DelayedFadeInAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val fadeIn = DisplaySettings.shouldFadeIn()
        // Random picks whose results are not used
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        if (!fadeIn) return
        // Ends any running animation first, so the tween starts from whatever value it stopped at.
        animatable.stop()
        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 500
            )
        )
    }
}
