/*
 * Shuts the app down when run as a coroutine body: it shows a long toast, waits three seconds so
 * it can be read, finishes each activity in the application's activitiesRef, removes the app's
 * tasks and ends the process with status 1.
 */
package app.ui

import android.app.ActivityManager
import android.content.Context
import android.widget.Toast
import com.oracle.proxy.app.app.NeoApplication
import com.oracle.proxy.app.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.system.exitProcess

class ExitOnVpnCoroutine(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = exitOnVpn()

    /**
     * 1. 通过activity finish
     * 2. 通过system exit，销毁app进程
     */
    suspend fun exitOnVpn() {
        Toast.makeText(activity, "The laws and policies of Chinese Mainland do not support the use of VPN", Toast.LENGTH_LONG).show()
        delay(3000)
        // Loops over a toList snapshot, so changes to activitiesRef during the loop don't affect
        // it.
        for (openActivity in NeoApplication.instance.activitiesRef.toList()) {
            openActivity.finish()
        }
        val manager = NeoApplication.instance.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        manager?.appTasks?.forEach { it.finishAndRemoveTask() }
        exitProcess(1)
    }

}
