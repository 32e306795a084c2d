/*
 * Bridges the app-open ad loader's callbacks to a suspended coroutine waiting for a result. The
 * unit, the controller and the continuation are fixed at construction. Whichever callback the
 * loader calls resumes the continuation, with a LoadedAd that wraps the ad on success or null on
 * failure. A failure is also written through the controller's log before that resume.
 */
package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.ArrayList;

import app.ads.AdType;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

import kotlinx.coroutines.CancellableContinuation;

public final class AppOpenAdCallback extends AppOpenAd.AppOpenAdLoadCallback {
    /**
     * The unit being loaded; it is passed into the LoadedAd built on success and is otherwise
     * unused by the failure path.
     */
    public final AdUnit config;
    /**
     * Receives the failure log line and is also stored in each LoadedAd built here.
     */
    public final AdType controller;
    /**
     * Resumed from these callbacks only while active, with either a LoadedAd or null.
     */
    public final CancellableContinuation continuation;

    public AppOpenAdCallback(AdType adType, AdUnit adUnit, CancellableContinuation cancellableContinuationImpl) {
        this.config = adUnit;
        this.controller = adType;
        this.continuation = cancellableContinuationImpl;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only the error's message goes into the log line.
        String str = "广告加载失败 " + loadAdError.getMessage();
        // Logging comes before the resume, so the message is recorded before the waiting coroutine
        // can continue.
        this.controller.log(str);
        CancellableContinuation cancellableContinuation = this.continuation;
        // Resuming happens only while isActive(). Otherwise the failure is logged but nothing is
        // resumed.
        if (cancellableContinuation.isActive()) {
            // null is the value the waiting caller receives in place of an ad, marking the load as
            // failed.
            cancellableContinuation.resumeWith(null);
        }
        // Picks random characters and discards them.
        ArrayList list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        int i = 0;
        for (int j = 0; j < 5; j++) {
            ((Character) CollectionsKt.random(list, Random.Default)).charValue();
        }
        for (; i < 5; i++) {
            ((Character) CollectionsKt.random(list, Random.Default)).charValue();
        }
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(AppOpenAd obj) {
        AppOpenAd appOpenAd = (AppOpenAd) obj;
        // The wrapper is built before the active check, so it is created even when it is then
        // dropped.
        LoadedAd loadedAd = new LoadedAd(this.config, this.controller, appOpenAd);
        CancellableContinuation cancellableContinuation = this.continuation;
        // If isActive() is false, the loaded ad is not delivered and is dropped here.
        if (cancellableContinuation.isActive()) {
            // Resuming with the LoadedAd ends the wait with the ad; the active check also keeps an
            // already completed continuation from being resumed a second time.
            cancellableContinuation.resumeWith(loadedAd);
        }
        // Picks random characters and discards them.
        ArrayList list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        int i = 0;
        for (int j = 0; j < 5; j++) {
            ((Character) CollectionsKt.random(list, Random.Default)).charValue();
        }
        for (int j = 0; j < 5; j++) {
            ((Character) CollectionsKt.random(list, Random.Default)).charValue();
        }
        ArrayList list1 = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        for (int j = 0; j < 5; j++) {
            ((Character) CollectionsKt.random(list1, Random.Default)).charValue();
        }
        for (; i < 5; i++) {
            ((Character) CollectionsKt.random(list1, Random.Default)).charValue();
        }
    }
}
