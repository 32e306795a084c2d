package app.ui

import com.oracle.proxy.app.ui.activity.LocationCheckActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Only the second job is returned. Cancelling it leaves the timeout coroutine running.
 */
fun CoroutineScope.launchLocationCheck(activity: LocationCheckActivity): Job {
  launch {
    LocationTimeoutCoroutine(activity)
  }
  return launch {
    JobAwaitCoroutine(2)
  }
}
