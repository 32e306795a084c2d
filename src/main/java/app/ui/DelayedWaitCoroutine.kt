package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.random.Random

/**
 * Suspends for three seconds.
 */
val DelayedWaitCoroutine: suspend CoroutineScope.() -> Unit = {
    drawRandomChars();
    delay(3000L);
    drawRandomChars();
    drawRandomChars();
}

// Picks random characters from an alphanumeric pool and discards them.
private fun drawRandomChars() {
    // Holds 62 characters: 26 lowercase, 26 uppercase and 10 digits.
    val pool = ('a'..'z') + ('A'..'Z') + ('0'..'9');
    repeat(5) { pool.random(Random) };
    repeat(5) { pool.random(Random) };
}
