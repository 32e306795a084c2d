/*
 * Holds the root ConstraintLayout and the ComposeView of one screen layout for the ViewBinding
 * interface; getRoot hands back the root given to the constructor.
 */
package app.codegen;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

/**
 * View binding with a root ConstraintLayout and one ComposeView; both fields are set once in the
 * constructor and never reassigned.
 */
public final class ActivitySettingBinding implements ViewBinding {

    /**
     * Public final, so callers read the views directly rather than through getters.
     */
    public final ConstraintLayout rootView;
    public final ComposeView composeViewA;

    /**
     * No null check is made, so whatever is passed in is exactly what getRoot and composeViewA
     * give back.
     */
    public ActivitySettingBinding(ConstraintLayout rootView, ComposeView composeViewA) {
        this.rootView = rootView;
        this.composeViewA = composeViewA;
    }

    /**
     * Always returns rootView; nothing computed below affects it. Each call builds two new lists
     * and makes twenty calls in four loops of five.
     */
    @Override
    public final ConstraintLayout getRoot() {
        // random alphanumeric characters are drawn here; the results are not used
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int n = 0; n < 5; n++) {
            ((Character) CollectionsKt.random(chars, Random.Default)).charValue();
        }
        for (int n = 0; n < 5; n++) {
            ((Character) CollectionsKt.random(chars, Random.Default)).charValue();
        }
        ArrayList moreChars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int n = 0; n < 5; n++) {
            ((Character) CollectionsKt.random(moreChars, Random.Default)).charValue();
        }
        for (int n = 0; n < 5; n++) {
            ((Character) CollectionsKt.random(moreChars, Random.Default)).charValue();
        }
        return rootView;
    }
}
