/*
 * Wraps one of three composable calls and its arguments into a single callable object, with the
 * constructor used deciding which call it is. Each constructor stores a kind code and puts its
 * arguments into the shared arg and target fields. invoke runs renderContent, which reads kind and
 * casts the fields back: 0 draws AddButtonsRow, 1 draws IconTextButton, and any other value calls
 * ServerCard on the view model.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import admin.ProxyServer
import kotlin.random.Random

class ComposableContent : @Composable () -> Unit {
    /**
     * The constructors set this to 1 for the String label, 0 for two lambdas, and 2 for the view
     * model.
     */
    val kind: Int

    val modifier: Modifier
    /**
     * This holds the label String for kind 1, the second lambda for kind 0, or the ProxyServer for
     * kind 2. target holds the click lambda, the first lambda, or the view model.
     */
    val arg: Any?
    val target: Any?
    val changed: Int
    val defaults: Int

    constructor(modifier: Modifier, arg: String, onClick: () -> Unit, changed: Int, defaults: Int) {
        this.kind = 1
        this.modifier = modifier
        this.arg = arg
        this.target = onClick
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * Kotlin chooses between this overload and the first one by arg's type: a lambda here, a
     * String there.
     */
    constructor(modifier: Modifier, target: () -> Unit, arg: () -> Unit, changed: Int, defaults: Int) {
        kind = 0
        this.modifier = modifier
        this.target = target
        this.arg = arg
        this.changed = changed
        this.defaults = defaults
    }

    constructor(viewModel: ServerListViewModel, modifier: Modifier, server: ProxyServer, changed: Int, defaults: Int) {
        this.kind = 2
        this.target = viewModel
        this.modifier = modifier
        this.arg = server
        this.changed = changed
        this.defaults = defaults
    }

    /**
     * The flags captured at construction are not used.
     */
    @Composable
    override fun invoke() {
        renderContent()
        if (kind != 0 && kind != 1) {
            // Random picks whose results are discarded
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { chars.random(Random) }
            repeat(5) { chars.random(Random) }
        }
    }

    @Composable
    private fun renderContent() {
        val kind = this.kind
        val changed = this.changed
        val arg = this.arg
        val target = this.target
        when (kind) {
            // The casts are unchecked and hold only because each constructor stored the matching
            // types for its kind.
            0 -> AddButtonsRow(modifier, target as () -> Unit, arg as () -> Unit)
            1 -> IconTextButton(
                modifier,
                arg as String,
                target as () -> Unit,
            )
            else -> {
                (target as ServerListViewModel).ServerCard(modifier, arg as ProxyServer)
                // Random picks whose results are discarded
                val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { chars.random(Random) }
                repeat(5) { chars.random(Random) }
            }
        }
    }
}
