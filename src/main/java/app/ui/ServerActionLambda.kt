/*
 * Runs one of several follow-up actions on a ServerActivity, and the integer mode fixed at
 * construction decides which. An instance is a no-argument function returning Any, so it can serve
 * as a callback. For modes 0 to 6, invoke calls runAction and returns Unit. Any other mode skips
 * runAction and instead returns the size of ServerActivity.getCategories. Depending on the mode,
 * runAction closes the activity, finishes it with an OK result naming its class, or clears the
 * loading state and may then reload or request a review.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import com.oracle.proxy.app.ui.activity.ServerActivity
import kotlin.random.Random

/**
 * Callers get Unit for modes 0 to 6 and an Int for any other mode, so they must check the type
 * before treating the result as a number.
 */
class ServerActionLambda(val activity: ServerActivity, val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                runAction()
                drawRandomChars();
                return Unit;
            }
            
            1 -> {
                runAction()
                drawRandomChars();
                return Unit;
            }
            
            2 -> {
                runAction()
                drawRandomChars();
                return Unit;
            }
            
            3 -> {
                runAction()
                drawRandomChars();
                return Unit;
            }
            
            4 -> {
                runAction()
                drawRandomChars();
                return Unit;
            }
            
            5 -> {
                runAction()
                drawRandomChars();
                return Unit;
            }
            
            6 -> {
                runAction()
                drawRandomChars();
                return Unit;
            }
            
            else -> {
                // Reached for negative modes and for modes above 6. Because runAction is not
                // called, the activity itself is left unchanged.
                val size = ServerActivity.getCategories(activity).size;
                drawRandomChars();
                drawRandomChars();
                return size;
            }
        }
    }

    /**
     * Modes 1, 2 and 3 behave identically. Mode 6 and any other value reach the last branch,
     * although invoke only calls this method for modes 0 to 6.
     */
    fun runAction() {
        when (mode) {
            0 -> {
                activity.closeActivity();
                drawRandomChars();
            }
            
            1 -> {
                val intent = Intent();
                // The extra holds the simple name of the runtime class, so a subclass of
                // ServerActivity reports its own name.
                intent.putExtra("from", activity.javaClass.simpleName);
                // The result is set before finish so that it is delivered when the activity
                // closes.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                drawRandomChars();
            }
            
            2 -> {
                val intent = Intent();
                intent.putExtra("from", activity.javaClass.simpleName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                drawRandomChars();
            }
            
            3 -> {
                val intent = Intent();
                intent.putExtra("from", activity.javaClass.simpleName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                drawRandomChars();
            }
            
            4 -> {
                activity.setLoading(false);
                drawRandomChars();
            }
            
            5 -> {
                activity.setLoading(false);
                activity.reload();
                drawRandomChars();
            }
            
            else -> {
                activity.setLoading(false);
                // The loading flag is cleared first, so the activity is no longer marked as
                // loading when the review request starts.
                app.database.ProxyConfig.requestReview(activity);
                drawRandomChars();
            }
        }
    }
}

// Picks random characters from an alphanumeric pool and discards them.
private fun drawRandomChars() {
    // The pool holds 62 characters: 26 lower case, 26 upper case and 10 digits.
    val pool = ('a'..'z') + ('A'..'Z') + ('0'..'9');
    repeat(5) { pool.random(Random) };
    repeat(5) { pool.random(Random) };
}
