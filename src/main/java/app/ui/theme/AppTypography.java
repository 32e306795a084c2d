/*
 * Builds the app's font family once, when the class loads, from the bundled Inter font at normal
 * weight, and hands out that shared instance. Before the font is built, the static initializer
 * reads several ColorPalette fields. That forces ColorPalette to load first, so its colors are
 * already set. It also fetches the local color scheme and builds a color scheme from the accent,
 * secondary and tertiary palette colors. Any exception in this initializer makes the class
 * unusable for the rest of the process.
 */
package app.ui.theme;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.text.font.Font;
import androidx.compose.ui.text.font.FontFamilyKt;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.neovpn.location.startup.block.R;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

public abstract class AppTypography {
    public static final FontListFontFamily interFontFamily;

    static {
        // The palette reads, random picks and the color scheme built below are not kept.
        int none1 = ColorPalette.none;
        ArrayList chars1 = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars1, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars1, Random.Default);
        }
        int none2 = ColorPalette.none;
        ArrayList chars2 = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars2, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars2, Random.Default);
        }
        int none3 = ColorPalette.none;
        ArrayList chars3 = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars3, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars3, Random.Default);
        }
        int none4 = ColorPalette.none;
        // The cast requires the local color scheme to be a StaticProvidableCompositionLocal. A
        // different type would throw here and fail the whole class initialization.
        StaticProvidableCompositionLocal compositionLocal = (StaticProvidableCompositionLocal) ColorSchemeKt.getLocalColorScheme();
        ArrayList chars4 = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars4, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars4, Random.Default);
        }
        // Safe to read here only because ColorPalette was initialized by the earlier field reads;
        // the value is then fixed for the process.
        long accent = ColorPalette.accentColor;
        ArrayList chars5 = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars5, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars5, Random.Default);
        }
        long secondary = ColorPalette.secondaryColor;
        ArrayList chars6 = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars6, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars6, Random.Default);
        }
        // The palette colors are passed in the order accent, secondary, tertiary.
        ColorScheme colorScheme = AppThemeKt.appColorScheme(accent, secondary, ColorPalette.tertiaryColor);
        // A one-element array is wrapped as a list, so the family contains only the Inter font at
        // normal weight.
        Font[] fonts = new Font[1];
        FontWeight weight = FontWeight.Companion.getNormal();
        fonts[0] = AppThemeKt.appFont(R.font.inter, weight);
        // The cast depends on FontFamily(List) returning a FontListFontFamily for a list of fonts.
        interFontFamily = (FontListFontFamily) FontFamilyKt.FontFamily(ArraysKt.asList(fonts));
    }

    /**
     * Returns the single instance built at class load, so every caller gets the same object.
     */
    public static final FontListFontFamily getDefaultFontFamily() {
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        return interFontFamily;
    }
}
