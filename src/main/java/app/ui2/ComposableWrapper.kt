/*
 * Holds the arguments for one server row and, when invoked during composition, draws that row
 * through the host view model's ServerRow with exactly those arguments.
 */
package app.ui2

import androidx.compose.foundation.gestures.a_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import admin.ProxyServer
import kotlin.random.Random
import kotlin.ranges.CharRange

class ComposableWrapper(
    val host: ServerListViewModel,
    val modifier: Modifier,
    val slot: ProxyServer,
    val enabled: Boolean,
    val selected: Boolean,
    val focused: Boolean,
    val onAction: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // ServerRow is resolved with host as its receiver, so the row is drawn in that view
        // model's context.
        with(host) {
            ServerRow(modifier, slot, enabled, selected, focused, onAction)
        }

        // Picks random alphanumeric characters; the results are unused.
        val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { moreChars.random(Random) }
        repeat(5) { moreChars.random(Random) }
    }
}
