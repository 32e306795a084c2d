/*
 * Adds an AnimationLifecycleObserver, built from the scope, the constant 1 and the animatable, to
 * the owner's lifecycle when the effect runs.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

class LifecycleAnimationEffect(
    private val owner: LifecycleOwner,
    private val scope: CoroutineScope,
     private val animatable: Animatable<Float, AnimationVector1D>
) {
     operator fun invoke(effect: DisposableEffectScope): DisposableEffectResult {
        val observer = AnimationLifecycleObserver(scope, 1, animatable)
        owner.lifecycle.addObserver(observer)
        // Compose disposes this result when the effect leaves composition or its keys change; it
        // receives both the owner and the observer it registered.
        return ObserverDisposable(owner, observer)
    }
}
