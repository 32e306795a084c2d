package app.ui2;

import kotlin.jvm.functions.Function1;

public abstract class ComposableLambdas {
    public static final Function1 contentLambda;

    static {
        // Built once at class load, so every caller shares this single lambda instance.
        SliderStateContent instance = SliderStateContent.INSTANCE;
        contentLambda = instance;
    }
}
