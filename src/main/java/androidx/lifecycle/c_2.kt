package androidx.lifecycle

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import app.ui2.AnimatableAwaitJob
import app.ui2.DelayedFadeInAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The app's own observer behind LifecycleAnimationEffect (not part of the lifecycle library): the
 * animation stops when the screen pauses and fades in again when it resumes.
 */
class c_2(
    private val scope: CoroutineScope,
    private val kind: Int,
    private val animatable: Animatable<Float, AnimationVector1D>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> scope.launch { AnimatableAwaitJob(animatable)(this) }
            Lifecycle.Event.ON_RESUME -> scope.launch { DelayedFadeInAnimation(animatable)(this) }
            else -> {}
        }
    }
}
