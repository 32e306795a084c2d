/*
 * Fills an analytics Bundle with session details, and the integer mode fixed at construction
 * decides which details. The class is itself a function from Bundle to Unit, so an instance can be
 * passed wherever such a callback is expected. Its invoke hands the bundle to logEvent, which
 * stores every value as a string under keys such as duration, rot, time, onapp and linktype. Mode
 * 0 measures from the activity's connectedAt. Modes 1, 3 and any other value measure from
 * MainActivity.getStartTime, and every mode except 0 reads the active server from SessionState and
 * the link type from ReviewPromptHolder.
 */
package app.ui

import android.os.Bundle
import app.analytics.SessionState
import app.database.ProxyConfig
import app.ui2.ReviewPromptHolder
import com.oracle.proxy.app.ui.activity.MainActivity
import kotlin.random.Random

/**
 * The mode picks the logEvent branch. Mode 3 and every value outside 0 to 3, negatives included,
 * write the same keys.
 */
class ActivityLogLambda(val activity: MainActivity, val mode: Int) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        logEvent(bundle)
        drawRandomChars()
    }

    /**
     * Writes only into the given bundle. A key that already holds a value is overwritten.
     */
    fun logEvent(bundle: Bundle) {
        when (mode) {
            0 -> {
                val now = System.currentTimeMillis();
                val connectedAt = activity.connectedAt;
                drawRandomChars();
                // Elapsed milliseconds become seconds as a float and are then rounded up, so any
                // partial second counts as a whole one. For example, 1,500 ms gives 1.5, which
                // becomes 2.
                val timeInSeconds = (now - connectedAt).toFloat() / 1000;
                val roundedTimeInSeconds = Math.ceil(timeInSeconds.toDouble()).toFloat();
                // After ceil the Float-to-Int conversion loses nothing. A connectedAt later than
                // now yields zero or a negative count.
                val formattedTime = roundedTimeInSeconds.toInt();
                bundle.putString("duration", formattedTime.toString());
                drawRandomChars();
            }

            1 -> {
                val session = SessionState.getActiveServer();
                // With no active server, rot is still written, with an empty value rather than
                // being left out.
                val activeServerIp = session?.ip ?: "";
                bundle.putString("rot", activeServerIp);
                val t = System.currentTimeMillis();
                val s = MainActivity.getStartTime(activity);
                // This is measured from the activity start time rather than connectedAt. For
                // example, 59,001 ms gives 59.001, which rounds up to 60.
                val secs = ((t - s).toFloat() / 1000);
                val ceilSecs = (Math.ceil(secs.toDouble()));
                val deltaInt = ceilSecs.toFloat().toInt();
                val deltaStr = deltaInt.toString();
                bundle.putString("time", deltaStr);
                MainActivity.viewModelOf(activity);
                val linkType = ReviewPromptHolder.getLinkType();
                bundle.putString("linktype", linkType);
                drawRandomChars();
            }
            
            // Mode 2 writes only rot and linktype, with no elapsed time.
            2 -> {
                val session = SessionState.getActiveServer();
                val activeServerIp = session?.ip ?: "";
                bundle.putString("rot", activeServerIp);
                MainActivity.viewModelOf(activity);
                val linkType = ReviewPromptHolder.getLinkType();
                bundle.putString("linktype", linkType);
                drawRandomChars();
            }
            
            // Mode 3 writes everything mode 1 does and adds a foreground flag, stored as the text
            // true or false under onapp.
            3 -> {
                val session = SessionState.getActiveServer();
                val activeServerIp = session?.ip ?: "";
                bundle.putString("rot", activeServerIp);
                val t = System.currentTimeMillis();
                val s = MainActivity.getStartTime(activity);
                // This uses the same rounding as mode 1. A delta of exactly 2,000 ms gives 2.0,
                // which stays 2.
                val secs = ((t - s).toFloat() / 1000);
                val ceilSecs = (Math.ceil(secs.toDouble()));
                val deltaInt = ceilSecs.toFloat().toInt();
                val deltaStr = deltaInt.toString();
                bundle.putString("time", deltaStr);
                val nowVisible = if (ProxyConfig.application.isInForeground) "true" else "false";
                bundle.putString("onapp", nowVisible);
                MainActivity.viewModelOf(activity);
                val linkType = ReviewPromptHolder.getLinkType();
                bundle.putString("linktype", linkType);
                drawRandomChars();
            }
            
            else -> {
                // Reached for any mode other than 0 to 3, and it follows the same steps as mode 3.
                val session = SessionState.getActiveServer();
                val activeServerIp = session?.ip ?: "";
                bundle.putString("rot", activeServerIp);
                val t = System.currentTimeMillis();
                val s = MainActivity.getStartTime(activity);
                val secs = ((t - s).toFloat() / 1000);
                val ceilSecs = (Math.ceil(secs.toDouble()));
                val deltaInt = ceilSecs.toFloat().toInt();
                val deltaStr = deltaInt.toString();
                bundle.putString("time", deltaStr);
                val nowVisible = if (ProxyConfig.application.isInForeground) "true" else "false";
                bundle.putString("onapp", nowVisible);
                MainActivity.viewModelOf(activity);
                val linkType = ReviewPromptHolder.getLinkType();
                bundle.putString("linktype", linkType);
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
