package app.ui2;

import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

import app.analytics.AppPrefs;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

public final class TokenViewModel extends ViewModel {
    public final Lazy items$delegate;
    public final ParcelableSnapshotMutableState token$delegate;

    public TokenViewModel() {
        // The list is created on the first nextItems call and then reused.
        this.items$delegate = LazyKt.b(LanguageOptionsLambda.THREE);
        // Starts from the app language stored in AppPrefs when the view model is constructed.
        this.token$delegate = SnapshotStateKt.e(AppPrefs.getAppLanguage());
    }

    /**
     * Returns the current token unchanged; this method never writes the token state.
     */
    public final String nextToken() {
        String prev = (String) this.token$delegate.getValue();
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));

        // Draws random characters from the pool; the results are not used.
        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.P(chars, Random.a)).charValue();
        }

        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.P(chars, Random.a)).charValue();
        }

        return prev;
    }

    /**
     * Every call returns the same list instance, and this method does not modify it.
     */
    public final SnapshotStateList nextItems() {
        SnapshotStateList items = (SnapshotStateList) this.items$delegate.getValue();
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));

        // Draws random characters from the pool; the results are not used.
        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.P(chars, Random.a)).charValue();
        }

        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.P(chars, Random.a)).charValue();
        }

        return items;
    }
}
