/*
 * Wraps an action with an enabled flag so a caller can invoke the wrapper like a function. When
 * enabled is true, each invoke runs the action exactly once; when false, the action is skipped.
 */
package app.ui2

import androidx.compose.foundation.gestures.a_2
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * Callable wrapper; each invoke runs action at most once, depending on enabled.
 */
class EnabledAction(val action: () -> Unit, val enabled: Boolean) {
    operator fun invoke() {
        if (!enabled) {
            // Picks random alphanumeric characters; the results are unused.
            val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
            repeat(5) { chars.random(Random) }
            repeat(5) { chars.random(Random) }
        } else {
            // The action runs before the draws that follow it, so an exception thrown by the
            // action skips the rest of invoke.
            action()
            val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
            repeat(5) { chars.random(Random) }
            repeat(5) { chars.random(Random) }
        }

        // This draw runs on both branches.
        val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
    }
}
