/*
 * Calls the server activity's end-of-list handler when the first pager page has scrolled to its
 * maximum, passing the AppPrefs first-visit flag.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.pager.PagerState
import app.analytics.AppPrefs
import com.oracle.proxy.app.ui.activity.ServerActivity

suspend inline fun ServerScrollNavigator(
    pagerState: PagerState,
    scrollState: ScrollState,
    activity: ServerActivity,
) {
    if (pagerState.currentPage == 0) {
        // The first page has been scrolled to its end.
        if (scrollState.value == scrollState.maxValue) {
            // If content fits without scrolling, value and maxValue are both 0, so this fires at
            // once.
            activity.onListScrolledToEnd(AppPrefs.isFirstInServerPage)
        }
    }
}
