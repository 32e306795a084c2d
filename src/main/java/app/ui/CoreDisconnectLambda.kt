/*
 * Serves as a no-argument callback that disconnects Core; generateRandomSalt returns ten
 * characters, five per half, each drawn independently from 62 symbols, so repeats can occur.
 */
package app.ui

import com.chatgpt.mobile.proxy.Core

object CoreDisconnectLambda : () -> Unit {

    // Draws ten random characters; callers ignore the result.
    fun generateRandomSalt(): String {
        // The pool holds 62 characters: 26 upper-case letters, 26 lower-case letters and 10
        // digits.
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        val prefixo = List(5) { charPool.random() }.joinToString("")
        val sufixo = List(5) { charPool.random() }.joinToString("")

        return listOf(prefixo, sufixo).joinToString("")
    }

    /**
     * An exception from Core.disconnect skips both later calls.
     */
    override fun invoke(): Unit {
        // Core.disconnect() runs first. The salt draws after it have no effect on it.
        Core.disconnect()
        generateRandomSalt()
        generateRandomSalt()
    }
}
