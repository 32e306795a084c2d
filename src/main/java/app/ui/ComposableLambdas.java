package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableLambdas {
    public static final ComposableLambdaImpl emptyDivider;

    static {
        RandomTokenComposable instance = RandomTokenComposable.INSTANCE;
        // Created once when the class loads, so every use shares the same lambda around
        // RandomTokenComposable.INSTANCE.
        emptyDivider = new ComposableLambdaImpl(1860275221, false, instance);
    }
}
