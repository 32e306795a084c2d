package app.ui2

import androidx.compose.foundation.gestures.a_2
import kotlin.random.Random
import kotlin.ranges.CharRange
import kotlinx.coroutines.delay

/**
 * Callable task that suspends the calling coroutine for about two seconds and then returns; it
 * keeps no state of its own.
 */
class DelayedTask2s {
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
fun DelayedTask2s.create(): DelayedTask2s {
    val task = DelayedTask2s()
    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    return task
}

suspend fun DelayedTask2s.invokeSuspend() {
    // delay is cancellable, so cancelling the caller's job ends this wait early with a
    // CancellationException.
    delay(2000L)
    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
}
