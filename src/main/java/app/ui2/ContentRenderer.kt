package app.ui2

import androidx.compose.runtime.Composable
import kotlin.random.Random

/**
 * kind selects what is drawn: 0 draws the host's ServerBackBar, 1 its SmartLocationCard, and any other
 * value draws ConfirmDialog with target cast to a lambda.
 */
class ContentRenderer private constructor(
    private val kind: Int,
    private val target: Any,
    private val callback: () -> Unit,
    private val changed: Int
) {
    /**
     * Always kind 2, so the ConfirmDialog branch runs. other is stored as target and becomes
     * ConfirmDialog's second argument, after callback.
     */
    constructor(callback: () -> Unit, other: () -> Unit, changed: Int) : this(2, other, callback, changed)

    /**
     * Use kind 0 or 1 here, because other values reach the branch that casts target to a lambda.
     */
    constructor(host: ServerListViewModel, callback: () -> Unit, changed: Int, kind: Int) : this(kind, host, callback, changed)

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun renderContent() {
        when (kind) {
            0 -> {
                (target as ServerListViewModel).ServerBackBar(click = callback)
                // Random picks whose results are not used
                val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { chars.random(Random) }
                repeat(5) { chars.random(Random) }
                val moreChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { moreChars.random(Random) }
                repeat(5) { moreChars.random(Random) }
                val extraChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { extraChars.random(Random) }
                repeat(5) { extraChars.random(Random) }
            }
            1 -> {
                (target as ServerListViewModel).SmartLocationCard(callback)
                val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { chars.random(Random) }
                repeat(5) { chars.random(Random) }
            }
            else -> {
                ConfirmDialog(callback, target as () -> Unit)
                val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { chars.random(Random) }
                repeat(5) { chars.random(Random) }
                val moreChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { moreChars.random(Random) }
                repeat(5) { moreChars.random(Random) }
            }
        }
    }
}
