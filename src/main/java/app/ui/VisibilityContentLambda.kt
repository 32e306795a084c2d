/*
 * Supplies composable content lambdas: location-check content, the main screen's review dialog and
 * a pager tab indicator. On entering, the dialog records in DataStore that it was shown and logs
 * an event. Its feedback button routes to the right-click handler, review to the left-click
 * handler, and close to cancel.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.ui.theme.parseColor
import app.ui2.ReviewDialog
import app.ui2.TabIndicator
import com.chatgpt.mobile.proxy.preference.DataStore
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.LocationCheckActivity
import com.oracle.proxy.app.ui.activity.MainActivity

fun LocationCheckVisibilityContent(activity: LocationCheckActivity): @Composable AnimatedVisibilityScope.() -> Unit = {
    activity.CheckingContent()
}

/**
 * The flag write and event log run once each time the dialog enters the composition, not again on
 * a recomposition.
 */
fun VisibilityContentLambda(activity: MainActivity): @Composable AnimatedVisibilityScope.() -> Unit = {
        LaunchedEffect(Unit) {
            // The key is a literal string, so any reader of this flag must use the same spelling.
            DataStore.getStore().putBoolean("isMainShowedRateDialog", true)
            Logger.logEvent("neo_review_pop") {}
        }
        ReviewDialog(
            feedBack = { activity.onReportDialogRightClick() },
            reviewAction = {
                activity.onReportDialogLeftClick()
            },
            close = {
                activity.onReportDialogCancelClick()
            }
        )
    }

/**
 * The returned lambda reads the given pagerState each time it draws, so the indicator follows page
 * changes.
 */
fun TabIndicatorContent(pagerState: PagerState): @Composable (List<TabPosition>) -> Unit = { tabPositions ->
    if (tabPositions.isNotEmpty()) {
        // With an empty list nothing is drawn, so TabIndicator never gets an empty list.
        TabIndicator(tabPositions, pagerState, "#42B9FF".parseColor(), 0.37f)
    }
}
