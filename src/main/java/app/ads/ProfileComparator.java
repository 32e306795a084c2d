/*
 * Orders three kinds of objects by a key, with the constructor argument choosing which: 0 compares
 * AdUnit priorities ascending, 1 compares the priorities of each LoadedAd's ad item ascending, and
 * any other value compares Profile sort keys. The comparator is raw, so a list must hold only the
 * type the chosen mode casts to, or compare fails with a ClassCastException.
 */
package app.ads;

import app.ads2.AdUnit;
import app.ads2.LoadedAd;

import com.chatgpt.mobile.proxy.database.Profile;

import java.util.ArrayList;
import java.util.Comparator;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

public final class ProfileComparator implements Comparator {
    /**
     * Fixed at construction; only 0 and 1 are matched, and every other value falls through to the
     * Profile ordering.
     */
    public final int type;

    public ProfileComparator(int i) {
        this.type = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        switch (this.type) {
            case 0: {
                // compareValues orders a null key before any non-null one, so a unit without a
                // priority sorts first; priorities 1 and 3 give a negative result, placing 1
                // ahead.
                int result = ComparisonsKt.compareValues(((AdUnit) obj).getPriority(), ((AdUnit) obj2).getPriority());
                // Picks random characters and discards them.
                ArrayList list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                        androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
                for (int j = 0; j < 5; j++) {
                    ((Character) CollectionsKt.random(list, Random.Default)).charValue();
                }
                for (; i < 5; i++) {
                    ((Character) CollectionsKt.random(list, Random.Default)).charValue();
                }
                return result;
            }
            case 1:
                // Same ascending rule as case 0, but the priority is read through the ad item that
                // each LoadedAd wraps.
                return ComparisonsKt.compareValues(((LoadedAd) obj).getAdItem().getPriority(), ((LoadedAd) obj2).getAdItem().getPriority());
            // The arguments are swapped in the call below: sort keys 2 and 5 give compareValues(5,
            // 2) > 0, so the profile with key 5 comes first.
            default: {
                // Profiles sort in descending order.
                int result = ComparisonsKt.compareValues(((Profile) obj2).getSortKey(), ((Profile) obj).getSortKey());
                // Picks random characters and discards them.
                ArrayList list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                        androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
                for (int j = 0; j < 5; j++) {
                    ((Character) CollectionsKt.random(list, Random.Default)).charValue();
                }
                for (; i < 5; i++) {
                    ((Character) CollectionsKt.random(list, Random.Default)).charValue();
                }
                return result;
            }
        }
    }
}
