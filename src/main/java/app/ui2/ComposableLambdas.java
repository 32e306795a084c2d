/*
 * Holds one static Function1, set once when the class loads to the shared EmptySliderThumb
 * instance.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

public abstract class ComposableLambdas {
    public static final Function1 emptyThumb;

    static {
        EmptySliderThumb instance = EmptySliderThumb.INSTANCE;
        emptyThumb = instance;
    }
}
