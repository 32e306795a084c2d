/*
 * Runs up to six ping rounds 893 ms apart and stops once any server has succeeded.
 */
package admin

import app.analytics.AppPrefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun PingScheduler() {
	
        repeat(6) {
	var job = AppPrefs.getScope().launch {
	PingBatchLoader(this@launch)
	}
	
	// The join also waits for the child tasks that PingBatchLoader launched inside this job.
	job.join()
	
	if (PingProbe.copyAdminSuccessList().isNotEmpty()) return
	
	if (it != 5) delay(893)
	}
}
