package app.ui2

import androidx.compose.foundation.gestures.a_2
import kotlin.random.Random
import kotlin.ranges.CharRange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches two coroutines in a scope supplied by the caller. One waits two seconds, and the other
 * runs ResourceStateUpdater. invoke gets a fresh instance holding the scope from create, then
 * invokeSuspend launches both coroutines.
 */
class LaunchPreloadTasks {
    /**
     * This must be assigned before invokeSuspend reads it, or Kotlin throws
     * UninitializedPropertyAccessException. create assigns it.
     */
    lateinit var scope: CoroutineScope

    operator fun invoke(scope: CoroutineScope): Job {
        // The scope is stored on the new instance, not on this receiver.
        val job = create(scope).invokeSuspend()

        // Picks random alphanumeric characters; the results are unused.
        val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { moreChars.random(Random) }
        repeat(5) { moreChars.random(Random) }
        return job
    }
}

fun LaunchPreloadTasks.create(scope: CoroutineScope): LaunchPreloadTasks {
    val preloadTasks = LaunchPreloadTasks()
    preloadTasks.scope = scope
    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    return preloadTasks
}

fun LaunchPreloadTasks.invokeSuspend(): Job {
    scope.launch { DelayedTask2s().invoke() }
    // Only this Job is returned, so cancelling or joining it does not affect the delay coroutine.
    val updaterJob = scope.launch { ResourceStateUpdater().invoke() }

    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    return updaterJob
}
