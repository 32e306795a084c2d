/*
 * Wraps a float Animatable so a caller can halt its animation with one suspending call.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class StopAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    /**
     * Halts any running animation, leaving the value where it stopped.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Cancels the running animation and leaves the value where it stopped. If no animation is
        // running, nothing changes.
        animatable.stop()
    }
}
