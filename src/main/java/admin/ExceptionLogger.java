/*
 * Coroutine exception handler that writes the stack trace of each exception it receives to the
 * Android log at info level under the tag "logger".
 */
package admin;

import android.util.Log;

import com.chatgpt.mobile.proxy.utils.UtilsKt;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionLogger extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    @Override
    public final void handleException(CoroutineContext context, Throwable e) {
        Log.i("logger", UtilsKt.stackTraceToString(e));
    }

    /**
     * The key goes to the superclass and identifies this element when it is looked up in a
     * coroutine context.
     */
    public ExceptionLogger(CoroutineContext.Key key) {
        super(key);
    }
}
