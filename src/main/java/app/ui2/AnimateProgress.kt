/*
 * Animates a float Animatable at a steady rate to 1 over 3000 ms. The caller stays suspended until
 * the animation finishes or is cancelled.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlin.random.Random

class AnimateProgress(
    private val progressAnimatable: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke() {
        // The duration is fixed and not scaled to the distance left. Starting from 0.5, the
        // remaining half still takes the full 3000 ms.
        progressAnimatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = 3000,
                easing = LinearEasing
            )
        )
        // Picks random alphanumeric characters; the results are discarded
        repeat(2) {
            val charPool = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(10) {
                charPool.random(Random)
            }
        }
    }
}
