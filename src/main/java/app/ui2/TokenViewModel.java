package app.ui2;

import androidx.compose.runtime.MutableState;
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
    /** The current language code, which a language pick sets. */
    public final MutableState<String> languageState;

    public TokenViewModel() {
        // The list is created on the first languageItems call and then reused.
        this.items$delegate = LazyKt.lazy(LanguageOptionsLambda.THREE);
        // Starts from the app language stored in AppPrefs when the view model is constructed.
        this.languageState = SnapshotStateKt.mutableStateOf(AppPrefs.getAppLanguage(), SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Returns the current language code unchanged; this method never writes the language state.
     */
    public final String currentLanguageCode() {
        String prev = this.languageState.getValue();
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));

        // Draws random characters from the pool; the results are not used.
        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.random(chars, Random.Default)).charValue();
        }

        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.random(chars, Random.Default)).charValue();
        }

        return prev;
    }

    /**
     * Every call returns the same list instance, and this method does not modify it.
     */
    public final SnapshotStateList<AppLanguage> languageItems() {
        SnapshotStateList<AppLanguage> items = (SnapshotStateList<AppLanguage>) this.items$delegate.getValue();
        ArrayList chars = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));

        // Draws random characters from the pool; the results are not used.
        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.random(chars, Random.Default)).charValue();
        }

        for (int i = 0; i < 5; ++i) {
            ((Character) CollectionsKt.random(chars, Random.Default)).charValue();
        }

        return items;
    }

    /** The ten languages the list shows. */
    public final SnapshotStateList<AppLanguage> languageList() {
        return languageItems();
    }
}
