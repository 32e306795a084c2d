package app.ui2

import androidx.compose.foundation.gestures.a_2
import kotlin.random.Random
import kotlin.ranges.CharRange
import kotlinx.coroutines.delay

/**
 * Callable task that suspends the calling coroutine for about half a second and keeps no state of
 * its own.
 */
class ShortDelayTask {
    suspend operator fun invoke() {
        create().invokeSuspend()

        // Picks random alphanumeric characters; the results are unused.
        val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { moreChars.random(Random) }
        repeat(5) { moreChars.random(Random) }
    }
}

/**
 * The receiver is never read; each call returns a new instance.
 */
fun ShortDelayTask.create(): ShortDelayTask {
    val task = ShortDelayTask()
    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    return task
}

suspend fun ShortDelayTask.invokeSuspend() {
    // delay is cancellable, so cancelling the caller's job ends this wait early with a
    // CancellationException.
    delay(500L)
    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}
