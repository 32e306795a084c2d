package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import admin.ProxyServer
import kotlin.random.Random

/**
 * Replays one composable call with its captured arguments. kind picks the call: 0 is
 * AddButtonsRow, 1 is IconTextButton, 2 is ServerCard.
 */
class ComposableContent : (Composer, Int) -> Unit {
    val kind: Int

    val modifier: Modifier
    /**
     * The types held by arg and target depend on kind. Each constructor fixes them, and
     * renderContent casts back on that basis.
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
     * Unlike kind 1, the first lambda goes to target and the second to arg, matching the order
     * AddButtonsRow receives them.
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
     * changedFlags is ignored, and the flags captured at construction are used instead.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        renderContent(composer)
        if (kind != 0 && kind != 1) {
            // Random picks whose results are discarded
            val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { chars.random(Random) }
            repeat(5) { chars.random(Random) }
        }
    }

    private fun renderContent(composer: Composer) {
        val kind = this.kind
        val changed = this.changed
        val arg = this.arg
        val target = this.target
        when (kind) {
            // Sets the lowest bit of the captured flags before updateChangedFlags adjusts them for
            // the call.
            0 -> AppComposablesKt.AddButtonsRow(modifier, target as () -> Unit, arg as () -> Unit, composer, updateChangedFlags(changed or 1), defaults)
            1 -> AppComposablesKt.IconTextButton(
                modifier,
                arg as String,
                target as () -> Unit,
                composer,
                updateChangedFlags(changed or 1),
                defaults
            )
            else -> {
                (target as ServerListViewModel).ServerCard(modifier, arg as ProxyServer, composer, updateChangedFlags(changed or 1), defaults)
                // Random picks whose results are discarded
                val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
                repeat(5) { chars.random(Random) }
                repeat(5) { chars.random(Random) }
            }
        }
    }
}
