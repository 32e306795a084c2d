/*
 * Ties an observer to a lifecycle owner so that disposing this effect result detaches that
 * observer from the owner's lifecycle.
 */
package app.ui2;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ObserverDisposable implements DisposableEffectResult {
    public final LifecycleOwner owner;
    public final LifecycleEventObserver observer;

    public ObserverDisposable(LifecycleOwner owner, AnimationLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        // Removes the exact observer instance given at construction; removal has no effect unless
        // that same instance was added.
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}
