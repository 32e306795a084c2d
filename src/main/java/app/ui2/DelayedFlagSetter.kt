/*
 * Suspends for 300 ms, then sets the host's isReady flag and draws random characters.
 */
package app.ui2

import kotlinx.coroutines.delay

class DelayedFlagSetter(private val host: ContentHost) {
    suspend operator fun invoke() {
        delay(300)
        host.isReady = true
        drawRandomChars()
        drawRandomChars()
    }
}
