package app.ui2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

suspend fun CoroutineScope.DelayedSetupJob() {
    // A preload that runs past 10 s is cut off and setup goes on; a failure is reported
    runCatching {
        withTimeoutOrNull(10000) {
            LaunchPreloadTasks().invoke(this)
        }

        // The launched task is a child here, so it is cancelled past 500 ms; loading is already
        // set.
        withTimeout(500) {
            launch {
                ShortDelayTask().invoke()
            }
            SplashViewModel.loading.value = true
        }
    }.onFailure { if (it !is CancellationException) Timber.w(it) }
}
