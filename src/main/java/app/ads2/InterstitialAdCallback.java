package app.ads2;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import app.ads.AdType;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.CharRange;

import kotlinx.coroutines.CancellableContinuation;

/**
 * A loaded interstitial resumes the continuation with a LoadedAd, and a failed load resumes it
 * with null. Both paths first check isActive().
 */
public final class InterstitialAdCallback extends InterstitialAdLoadCallback {
    public final CancellableContinuation continuation;
    public final AdType controller;
    public final AdUnit config;

    public InterstitialAdCallback(AdType adType, AdUnit adUnit, CancellableContinuation cancellableContinuationImpl) {
        this.controller = adType;
        this.continuation = cancellableContinuationImpl;
        this.config = adUnit;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        String str = "广告加载失败 " + loadAdError.getMessage();
        // The failure is logged through the controller even when the continuation is no longer
        // resumed.
        this.controller.log(str);
        CancellableContinuation cancellableContinuation = this.continuation;
        // Resuming happens only while isActive(), so a failure arriving in any other state is only
        // logged.
        if (cancellableContinuation.isActive()) {
            // Null, not an exception, signals that no ad is available, and callers must check for
            // it.
            cancellableContinuation.resumeWith(null);
        }
        // Picks random characters and discards them.
        ArrayList list = androidx.compose.foundation.gestures.a_2.y('0', '9',
                androidx.compose.foundation.gestures.a_2.z('A', 'Z', new CharRange('a', 'z')));
        // Variable i is declared here so that the second loop starts from 0 and also runs five
        // times.
        int i = 0;
        for (int j = 0; j < 5; j++) {
            ((Character) CollectionsKt.random(list, Random.Default)).charValue();
        }
        for (; i < 5; i++) {
            ((Character) CollectionsKt.random(list, Random.Default)).charValue();
        }
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(InterstitialAd obj) {
        InterstitialAd interstitialAd = (InterstitialAd) obj;
        // The same LoadedAd type wraps both app-open and interstitial ads, which keeps callers
        // independent of the ad format.
        LoadedAd loadedAd = new LoadedAd(this.config, this.controller, interstitialAd);
        CancellableContinuation cancellableContinuation = this.continuation;
        // Unless isActive(), the loaded interstitial is not handed to anyone from this callback.
        if (cancellableContinuation.isActive()) {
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
        // This second list is separate from the first, but like it, it only feeds discarded draws.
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
