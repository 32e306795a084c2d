/*
 * Ends the given activity on invoke; kind 1 first starts MainActivity, so home opens before this
 * activity finishes, and any other kind only finishes.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import com.oracle.proxy.app.ui.activity.MainActivity

/**
 * kind 0: a title bar's back, which finishes the activity. kind 1: the splash is done (after the
 * app-open ad), so home opens and the splash finishes.
 */
class ActivityClickHandler(private val kind: Int, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
        activity.finish()
    }
}
