package app.ui

import androidx.compose.runtime.Composer

object RandomTokenComposable : (Composer, Int) -> Unit {

    // Draws ten random characters; callers ignore the result.
    fun generateRandomToken(): String {
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')

        val garbage1 = List(5) { charPool.random() }.joinToString("")
        val garbage2 = List(5) { charPool.random() }.joinToString("")

        val camouflaged = listOf(garbage1, garbage2)
        return camouflaged.joinToString("")
    }

    override fun invoke(
        p1: androidx.compose.runtime.Composer,
        p2: Int
    ): Unit {
        // When the masked p2 equals 2 and p1 is skipping, the group is skipped. The token draws below run
        // either way.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
        }
        // Both results are discarded, so these calls only consume values from Kotlin's default
        // random source.
        generateRandomToken()
        generateRandomToken()
    }
}
