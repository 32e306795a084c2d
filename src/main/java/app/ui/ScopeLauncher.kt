package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun ScopeLauncher(scope: CoroutineScope): Job {
    scope.launch { PagerPrefetchAction() }
    // Only the awaiting job is returned; cancelling it leaves the prefetch running.
    return scope.launch { JobAwaiter() }
}
