/*
 * Maps lifecycle events to animation coroutines in the given scope: ON_PAUSE launches
 * StopAnimation and ON_RESUME launches DelayedFadeInAnimation, both built around the shared
 * animatable and invoked with the new coroutine's scope, and every other event is ignored. Each
 * event gets its own coroutine, so one launched on pause is not cancelled by a later resume.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The observer behind LifecycleAnimationEffect: the animation stops when the screen pauses and
 * fades in again when it resumes.
 */
class AnimationLifecycleObserver(
    private val scope: CoroutineScope,
    private val kind: Int,
    private val animatable: Animatable<Float, AnimationVector1D>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> scope.launch { StopAnimation(animatable)(this) }
            Lifecycle.Event.ON_RESUME -> scope.launch { DelayedFadeInAnimation(animatable)(this) }
            else -> {}
        }
    }
}
