package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

suspend fun CoroutineScope.DelayedSetupJob() {
    // Any failure, timeouts included, is swallowed
    runCatching {
        withTimeout(10000) {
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
    }
}
