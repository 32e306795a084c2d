/*
 * Lays out the server-selection screen: a back bar, a tab row and a horizontal pager whose page
 * count comes from ServerActionLambda(activity, 7). The three scroll states created here go to
 * every pager page and to three launched effects. Each effect is keyed on the current page plus
 * one scroll offset, so it restarts when that sum changes. When the activity allows it, a review
 * dialog is also composed, and its pop-up event is logged once.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import app.ui2.ReviewDialog

import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.ServerActivity

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ServerScreen(activity: ServerActivity) {
    // The scroll states live at screen level, so each list keeps its offset while the pager
    // disposes of and recreates pages.
    val state = rememberScrollState()
    val state2 = rememberScrollState()
    val state3 = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // The pager calls this count lambda itself, and ServerActionLambda(activity, 7) must return an
    // Int or the cast throws.
    val pagerState = rememberPagerState(pageCount = { ServerActionLambda(activity, 7)() as Int })
    // The key is a sum, so opposite moves can cancel out. For example, page 0 at offset 1 and page
    // 1 at offset 0 both give 1, and in that case the effect is not restarted.
    LaunchedEffect(pagerState.currentPage + state.value) { ServerScrollNavigator(pagerState, state, activity) }
    // Each job is built with a null last argument and then run in the effect's coroutine scope,
    // which is cancelled when the key changes.
    LaunchedEffect(pagerState.currentPage + state2.value) { FastServersScrollJob(pagerState, state2, activity, null)(this) }
    LaunchedEffect(pagerState.currentPage + state3.value) { OtherServersScrollJob(pagerState, state3, activity, null)(this) }
    Column(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
    ) {
        // The back bar's click runs ServerActionLambda with code 0.
        ServerActivity.getViewModelValue(activity).ServerBackBar(click = { ServerActionLambda(activity, 0)() })
        // Random characters are picked and thrown away; only the shared random generator advances
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { chars.random() }
        repeat(5) { chars.random() }
        // Both colours are transparent, so only TabIndicatorContent and the tabs themselves show
        // which page is selected.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.Transparent,
            contentColor = Color.Transparent,
            indicator = TabIndicatorContent(pagerState),
            divider = ComposableLambdas.emptyDivider as @Composable () -> Unit,
            tabs = { ServerTabsLambda(activity, pagerState, coroutineScope)() },
        )
        // Every page receives its index together with all three scroll states.
        HorizontalPager(state = pagerState) { page ->
            ServerPagerPageLambda(activity, state, state2, state3)(page)
        }
    }
    // canShowReview() is checked on each recomposition and alone decides whether the dialog is
    // composed; reviewShown only gates the logging.
    if (activity.canShowReview()) {
        val reviewShown = activity.reviewShown
        val reviewChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        repeat(5) { reviewChars.random() }
        repeat(5) { reviewChars.random() }
        if (!reviewShown) {
            // The flag is set once, so the event is logged once; the dialog below stays while
            // loading is set, across recompositions.
            activity.reviewShown = true
            val promptChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            repeat(5) { promptChars.random() }
            repeat(5) { promptChars.random() }
            Logger.logEvent("neo_review_pop", EventLogLambda.SCENE_SERVER)
        }
        // The dialog's three callbacks run ServerActionLambda with codes 4, 5 and 6, in that
        // order.
        ReviewDialog({ ServerActionLambda(activity, 4)() }, { ServerActionLambda(activity, 5)() }, { ServerActionLambda(activity, 6)() })
    }
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars.random() }
    repeat(5) { chars.random() }
    val chars2 = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(5) { chars2.random() }
    repeat(5) { chars2.random() }
}
