package app.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.PagerStateImpl
import androidx.compose.material3.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.oracle.proxy.app.ui.activity.ServerActivity
import kotlinx.coroutines.CoroutineScope

class ServerTabsLambda(p0: ServerActivity, p1: PagerStateImpl, p2: CoroutineScope) :
    (Composer, Int) -> Unit {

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


    override fun invoke(
        p1: Composer,
        p2: Int
    ) {
        // Tabs are built only when this check fails. The token draws at the end run in both
        // branches.
        if ((p2 and 0xb) == 2 && p1.r()) {
            p1.v()
        } else {
            // This emits one tab per category, in list order. An empty list emits no tabs.
            ServerActivity.getCategories(activity).forEachIndexed {

                index, category ->

                val selected = index == pagerState.j()
                TabKt.a(
                    12582912,
                    124,
                    0L,
                    0L,
                    null,
                    p1,
                    null,
                    PagerTask(
                        scope,
                        pagerState,
                        index
                    ),
                    ComposableLambdaKt.b(
                        p1,
                        1516592545,
                        ServerTabContentLambda(selected, category)
                    ),
                    selected,
                    false
                )
            }
        }

        generateRandomToken()
        generateRandomToken()
    }


}
