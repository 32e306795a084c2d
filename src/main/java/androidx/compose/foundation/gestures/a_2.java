/*
 * Static character-list and text helpers. y builds a list from an inclusive character range and
 * then appends further characters. z passes a CharRange to y as those further characters. q
 * appends an int and a suffix to a builder.
 */
package androidx.compose.foundation.gestures;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.CharRange;

/**
 * The app's own merged helpers that the build placed in this package: character lists for the
 * filler that draws random characters, and a string builder step.
 */
public final class a_2 {
    /**
     * The private constructor means the class is never instantiated; it only offers static
     * methods.
     */
    private a_2() {
    }

    /** The characters from..to followed by those of rest. */
    public static ArrayList<Character> y(char from, char to, Iterable<Character> rest) {
        ArrayList<Character> chars = new ArrayList<>();
        // The range includes to; when from is greater than to, no characters are added. Example:
        // '0' to '9' adds ten digits.
        for (char c = from; c <= to; c++) {
            chars.add(c);
        }
        for (Character c : rest) {
            chars.add(c);
        }
        return chars;
    }

    /** The characters from..to followed by those of the range. */
    public static List<Character> z(char from, char to, CharRange range) {
        // CharRange is an Iterable of Character, so z('A', 'Z', 'a'..'z') gives the 26 capitals
        // followed by the 26 small letters.
        return y(from, to, range);
    }

    /** Appends a number and a suffix, and returns the text. */
    public static String q(StringBuilder builder, int value, String suffix) {
        // The builder is changed in place, and its whole text is returned. Example: a builder
        // holding "x", value 3 and suffix "s" gives "x3s".
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
