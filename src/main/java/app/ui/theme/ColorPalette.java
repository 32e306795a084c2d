/*
 * Holds the app's packed Compose color values and converts color strings into Compose colors.
 * Every field is assigned only in the static block, so the first access to any field or method
 * runs that block and fixes all the values.
 */
package app.ui.theme;

import android.graphics.Color;

import androidx.compose.ui.graphics.ColorKt;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

public abstract class ColorPalette {
    public static final long surfaceColor;
    public static final long tertiaryColor;
    public static final long accentColor;
    public static final int none;
    public static final long secondaryColor;

    public static final long getSurfaceColor() {
        // Random characters are picked here and discarded.
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        return surfaceColor;
    }

    /**
     * Android's Color.parseColor first turns the string into an ARGB int, and ColorKt.Color then
     * packs it into a Compose color long. For example, "#FF0000" gives the int 0xFFFF0000, an
     * opaque red. Strings that Android cannot parse throw IllegalArgumentException before any
     * color is built.
     */
    public static final long parseColor(String colorString) {
        long color = ColorKt.Color(Color.parseColor(colorString));
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        return color;
    }

    static {
        // Assigned here instead of at the declaration, so it is not a compile-time constant, and
        // reading it from another class triggers this initializer.
        none = 0;
        // These colors are built but not kept.
        ColorKt.Color(4291869951L);
        ColorKt.Color(4291609308L);
        ColorKt.Color(4293900488L);
        // The remaining values are stored in fields and stay fixed for the life of the process.
        accentColor = ColorKt.Color(4284895396L);
        secondaryColor = ColorKt.Color(4284636017L);
        tertiaryColor = ColorKt.Color(4286403168L);
        surfaceColor = ColorKt.Color(4285361257L);
    }
}
