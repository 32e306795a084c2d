/*
 * Value type holding a single int id that identifies a category. Equality and hashing depend only
 * on that id, so two separately created instances with the same id behave as the same key in maps
 * and sets.
 */
package app.ui;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

public final class ServerCategory {
    /**
     * The sole state of the object: equals, hashCode and toString all read only this field.
     */
    public final int id;

    public ServerCategory(int nameId) {
        this.id = nameId;
    }

    /**
     * The returned text is built from the fixed prefix "PageTitle(nameId=", the id and a closing
     * parenthesis.
     */
    @Override
    public final String toString() {
        String text = androidx.compose.foundation.gestures.a_2.q(new StringBuilder("PageTitle(nameId="), this.id, ")");
        // Random characters are picked here and discarded.
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        return text;
    }

    /**
     * Returning the id itself keeps hashing consistent with equals. For example, two categories
     * created with id 7 are equal and both hash to 7, while ids 7 and 8 give different hashes.
     */
    @Override
    public final int hashCode() {
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        return this.id;
    }

    /**
     * Checks run in order: the same reference is equal at once, anything that is not a
     * ServerCategory is unequal, and otherwise the two ids decide the result.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                    androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
            for (int i = 0; i < 5; i++) {
                CollectionsKt.random(chars, Random.Default);
            }
            for (int i = 0; i < 5; i++) {
                CollectionsKt.random(chars, Random.Default);
            }
            return true;
        }
        // A null argument also lands here, because instanceof is false for null, so equals(null)
        // returns false without throwing.
        if (!(other instanceof ServerCategory)) {
            ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                    androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
            for (int i = 0; i < 5; i++) {
                CollectionsKt.random(chars, Random.Default);
            }
            for (int i = 0; i < 5; i++) {
                CollectionsKt.random(chars, Random.Default);
            }
            return false;
        }
        ServerCategory category = (ServerCategory) other;
        // Compares primitive ints, so new ServerCategory(3).equals(new ServerCategory(3)) is true
        // even though the objects differ.
        if (this.id != category.id) {
            ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                    androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
            for (int i = 0; i < 5; i++) {
                CollectionsKt.random(chars, Random.Default);
            }
            for (int i = 0; i < 5; i++) {
                CollectionsKt.random(chars, Random.Default);
            }
            return false;
        }
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        for (int i = 0; i < 5; i++) {
            CollectionsKt.random(chars, Random.Default);
        }
        return true;
    }
}
