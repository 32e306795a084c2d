/*
 * Provides a main-thread scope with a SupervisorJob, so one failing post-connect task leaves the
 * others running; uncaught errors go to CrashReporter.
 */
package app.analytics

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope of the work that follows a connection (ConnectTask). */
object ConnectionJobs {
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CrashReporter(CoroutineExceptionHandler))
}
