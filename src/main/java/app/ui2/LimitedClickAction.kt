/*
 * Wraps a callback so that it runs only while a stored click count for its kind is below 6, adding
 * one to that count on each run and showing a short limited-times toast once the cap is reached.
 */
package app.ui2

import android.content.Context
import android.widget.Toast
import app.analytics.AppPrefs
import com.neovpn.location.startup.block.R

public class LimitedClickAction(private val context: Context, private val onDone: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Kind 0 uses the "10" counter, and every other value uses the "30" counter.
        when(kind){
            0->perform10()
            else->perform30()
        }
    }
    private fun perform10(){
        // With 5 stored, the check passes, 6 is written and onDone runs, so six runs are allowed
        // before the toast appears.
        if (AppPrefs.getClickAddTime10() < 6) {
            AppPrefs.setClickAddTime10(AppPrefs.getClickAddTime10() + 1)
            onDone.invoke()
        } else {
            Toast.makeText(context, context.getString(R.string.limited_times), Toast.LENGTH_SHORT).show()
        }
    }
    private fun perform30(){
        if (AppPrefs.getClickAddTime30() < 6) {
            AppPrefs.setClickAddTime30(AppPrefs.getClickAddTime30() + 1)
            onDone.invoke()
        } else {
            Toast.makeText(context, context.getString(R.string.limited_times), Toast.LENGTH_SHORT).show()
        }
    }
}
