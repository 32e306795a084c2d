/*
 * Resets the animatable to 0, then animates it to 1 over a duration that depends on ad-queue
 * state.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.oracle.proxy.resource.base.Resource
import kotlinx.coroutines.CoroutineScope
import app.ads.AdType

class LoadingFadeAnimation(
    private val animatable: Animatable<Float, AnimationVector1D>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Once Resource.loaded is set the Loading queue is checked, and before that the PreLoading
        // queue.
        val type = if (Resource.loaded.get()) AdType.Loading else AdType.PreLoading
        // An empty queue gives 10,000 ms, any queued entry 2,000 ms.
        val delayMillis = if (type.queue.isEmpty(type)) {
            10_000
        } else {
            2_000
        }

        // animateTo suspends, so the climb to 1 starts only after this default-spec animation to 0
        // finishes.
        animatable.animateTo(0f)

        animatable.animateTo(
            targetValue = 1f,
            animationSpec = tween(
                durationMillis = delayMillis
            )
        )
    }
}
