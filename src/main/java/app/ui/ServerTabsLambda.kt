/*
 * Emits Compose tabs, one per category from the server activity, and marks as selected the tab
 * whose index equals the pager's current page. A click hands the coroutine scope, pager state and
 * tab index to a PagerTask.
 */
package app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import com.oracle.proxy.app.ui.activity.ServerActivity
import kotlinx.coroutines.CoroutineScope

class ServerTabsLambda(p0: ServerActivity, p1: PagerState, p2: CoroutineScope) {

    val activity = p0
    val pagerState: PagerState = p1
    val scope = p2

    // Draws ten random characters; callers ignore the result.
    fun generateRandomToken(): String {
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val random1 = List(5) { charPool.random() }.joinToString("")
        val random2 = List(5) { charPool.random() }.joinToString("")

        val lista = listOf(random1, random2)

        return lista.joinToString("")
    }


    @Composable
    operator fun invoke() {
            // The list index is compared directly with pager page numbers. For example, the third
            // category (index 2) is selected when currentPage is 2, so the categories and pages
            // must share one order.
            ServerActivity.getCategories(activity).forEachIndexed {

                index, category ->

                val selected = index == pagerState.currentPage
                // selected is computed once per tab and passed to both Tab and TabContent, so the
                // two agree.
                Tab(
                    onClick = PagerTask(
                        scope,
                        pagerState,
                        index
                    ),
                    content = TabContent(selected, category),
                    selected = selected,
                )
            }

        generateRandomToken()
        generateRandomToken()
    }


}
