/*
 * Coroutine exception handler that logs each exception's stack trace at error level and then
 * reports it to Firebase Analytics as a "crash" event. The event carries the same stack trace text
 * under the "msg" parameter.
 */
package app.analytics;

import android.os.Bundle;
import android.util.Log;

import com.chatgpt.mobile.proxy.utils.UtilsKt;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ParametersBuilder;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CrashReporter extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(CoroutineContext context, Throwable e) {
        Log.e("error", UtilsKt.stackTraceToString(e));
        FirebaseAnalytics firebaseanalytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
        ParametersBuilder parameters = new ParametersBuilder();
        // The stack trace text is built again here for the event payload, separate from the copy
        // written to the log.
        String message = UtilsKt.stackTraceToString(e);
        // The builder's bundle is filled directly and then passed to logEvent, so the event has
        // exactly one parameter, "msg".
        Bundle bundle = parameters.getBundle();
        bundle.putString("msg", message);
        firebaseanalytics.logEvent("crash", bundle);
    }

    public CrashReporter(CoroutineContext.Key key) {
        super(key);
    }
}
