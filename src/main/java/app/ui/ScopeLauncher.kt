/*
 * Launches AdType.Inter loading, and returns a separate job that waits for its loading job.
 */
package app.ui

import app.ads.AdType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun ScopeLauncher(scope: CoroutineScope): Job {
    scope.launch { AdType.Inter.load() }
    return scope.launch { awaitInterAdLoad() }
}
