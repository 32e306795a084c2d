/*
 * Suspends until the pager's animated scroll to the given page finishes.
 */
package app.ui

import androidx.compose.foundation.pager.PagerState

suspend fun ScrollToPageAction(state: PagerState, page: Int) {
    state.animateScrollToPage(page)
}
