package app.ui2;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableLambdas {
    public static final ComposableLambdaImpl contentLambda;

    static {
        // Built once at class load, so every caller shares this single lambda instance.
        SliderStateContent instance = SliderStateContent.INSTANCE;
        contentLambda = new ComposableLambdaImpl(-1293940986, instance, false);
    }
}
