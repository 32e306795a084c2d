package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableLambdas {
    public static final ComposableLambdaImpl composableLambda;

    static {
        RandomTokenComposable instance = RandomTokenComposable.INSTANCE;
        // Created once when the class loads, so every use shares the same lambda around
        // RandomTokenComposable.INSTANCE.
        composableLambda = new ComposableLambdaImpl(1860275221, false, instance);
    }
}
