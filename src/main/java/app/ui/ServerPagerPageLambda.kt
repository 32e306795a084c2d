/*
 * Renders one page of a three-page server pager in Compose, taking each panel from the activity's
 * view model value. Page 0 shows the locations panel, page 1 the server group list and page 2 the
 * filtered group list. Each page fills the available size and scrolls with its own ScrollState, so
 * the pages never share a scroll position.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.ServerActivity

/**
 * The three ScrollState arguments are bound to pages 0, 1 and 2 in that order, so swapping two
 * arguments swaps which pages keep those positions.
 */
class ServerPagerPageLambda(p0: ServerActivity, p1: ScrollState, p2: ScrollState, p3: ScrollState) {
    val serverActivity = p0
    val allServersScroll = p1
    val fastServersScroll = p2
    val otherServersScroll = p3

    // Draws ten random characters; callers ignore the result.
    fun generateRandomToken(): String {
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val prefixo = List(5) { charPool.random() }.joinToString("")
        val sufixo = List(5) { charPool.random() }.joinToString("")
        return listOf(prefixo, sufixo).joinToString("")
    }

    /**
     * Only page picks the branch.
     */
    @Composable
    operator fun invoke(page: Int) {

        // Each panel gets an action that builds ServerActionLambda with page + 1; for example,
        // page 1 passes 2. It is built and invoked only when the panel calls that lambda.
        when (page) {
            0 -> {
                // The view model value is fetched again on every composition of this page, not
                // cached here.
                ServerActivity.getViewModelValue(serverActivity)
                    .LocationsPanel(
                        Modifier.fillMaxSize().verticalScroll(
                            allServersScroll
                        ), { ServerActionLambda(serverActivity, 1)() }
                    )
            }

            1 -> {
                ServerActivity.getViewModelValue(serverActivity)
                    .ServerGroupList(
                        Modifier.fillMaxSize().verticalScroll(
                            fastServersScroll
                        ), { ServerActionLambda(serverActivity, 2)() }
                    )
            }

            2 -> {
                ServerActivity.getViewModelValue(serverActivity)
                    .FilteredGroupList(
                        Modifier.fillMaxSize().verticalScroll(
                            otherServersScroll
                        ), { ServerActionLambda(serverActivity, 3)() }
                    )
            }

            else -> {
                // Any other page draws nothing.
            }
        }

        // These draws run after every branch, including an unknown page.
        generateRandomToken()
        generateRandomToken()
    }
}
