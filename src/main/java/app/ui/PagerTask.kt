/*
 * Wraps two actions as no-argument function objects. PagerTask launches an animated pager scroll
 * to a fixed page in the given scope and returns at once. ServerSelectTask selects the entry in
 * EntryStore, saves it, then calls onDone.
 */
package app.ui

import androidx.compose.foundation.pager.PagerState
import admin.ProxyServer as Entry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import store.EntryStore

class PagerTask(
    private val scope: CoroutineScope,
    private val state: PagerState,
    private val page: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            ScrollToPageAction(state, page)
        }
    }
}

class ServerSelectTask(
    private val entry: Entry,
    private val index: Int,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        EntryStore.select(entry)
        EntryStore.save()
        onDone()
    }
}
