/*
 * Suspends the caller for three seconds and then finishes; it keeps no state between calls.
 */
package app.reward

import kotlin.random.Random
import kotlinx.coroutines.delay

class DelayTask() {

    suspend operator fun invoke() {
        // delay is cancellable, so cancelling the scope ends this task early.
        delay(3000)
        val unlockSignal = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { unlockSignal.random(Random) }
        repeat(5) { unlockSignal.random(Random) }
    }
}
