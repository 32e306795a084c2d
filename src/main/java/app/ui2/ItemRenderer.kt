package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlin.random.Random
import admin.ProxyServer as ListItem

/**
 * Holds the arguments for host.ExpandableGroup until renderContent is composed.
 */
class ItemRenderer(
    private val host: ServerListViewModel,
    private val modifier: Modifier,
    private val position: Int,
    private val title: String,
    private val items: List<ListItem>,
    private val enabled: Boolean,
    private val onSelect: (ListItem) -> Unit,
    private val changed: Int,
    private val flags: Int,
    private val kind: Int
) {
    @Composable
    fun renderContent() {
        // Arguments are passed by position, so their order must match ExpandableGroup's parameters.
        host.ExpandableGroup(
            modifier,
            position,
            title,
            items,
            enabled,
            onSelect
        )
        // Random picks whose results are not used
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        val moreChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { moreChars.random(Random) }
        repeat(5) { moreChars.random(Random) }
    }
}
