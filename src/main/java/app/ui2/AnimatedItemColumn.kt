/*
 * Renders one server row per item in a column, highlighting the entry that equals ServerConfig's
 * current server while ProxyController reports a connection. Each row's click goes through an
 * ItemSelectionAction, which receives the row's selected state. Items, host, enabled flag and
 * select callback are fixed at construction, so a new instance is needed for a new list.
 */
package app.ui2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.random.Random
import app.proxy.vpn.ProxyController
import admin.ProxyServer as ListItem
import admin.ServerConfig

/**
 * Draws one ServerRow per item, top-aligned in a centered column, and marks the current selection.
 */
class AnimatedItemColumn(
    private val items: List<ListItem>,
    private val host: ServerListViewModel,
    private val enabled: Boolean,
    private val onSelect: (ListItem) -> Unit
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.padding(start = 19.dp)
        ) {
            // Both checks must hold for a row to be selected, so the current server is drawn
            // unselected while the proxy is disconnected.
            items.forEachIndexed { index, entry ->
                val selected = ServerConfig.getCurrentServer() == entry && ProxyController.isConnected

                // weakerSignal is true only for the last row of a list with more than one item:
                // with three items only index 2 gets it, and a single-item list gets none. Passing
                // selected as visible keeps a tap on the selected row from calling onSelect again.
                host.ServerRow(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .size(52.dp),
                    item = entry,
                    selected = selected,
                    showCityOnly = enabled,
                    weakerSignal = (items.size != 1 && index == items.lastIndex),
                    click = ItemSelectionAction(
                        visible = selected,
                        onSelect = onSelect,
                        item = entry
                    )
                )
            }
        }
        // Random picks whose results are not used
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        val moreChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { moreChars.random(Random) }
        repeat(5) { moreChars.random(Random) }
    }
}
