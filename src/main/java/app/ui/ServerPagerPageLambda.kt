package app.ui

import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.ServerActivity

class ServerPagerPageLambda(p0: ServerActivity, p1: ScrollState, p2: ScrollState, p3: ScrollState) :
    (PagerScope, Int, Composer, Int) -> Unit {
    val activitys = p0
    val stateScroll1 = p1
    val stateScroll2 = p2
    val stateScroll3 = p3

    // Draws ten random characters; callers ignore the result.
    fun generateRandomToken(): String {
        val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        val prefixo = List(5) { charPool.random() }.joinToString("")
        val sufixo = List(5) { charPool.random() }.joinToString("")
        return listOf(prefixo, sufixo).joinToString("")
    }

    /**
     * Only page picks the branch. The scope and int3 parameters are unused.
     */
    override fun invoke(scope: PagerScope, page: Int, composer: Composer, int3: Int) {

        // Pages 0 to 2 each draw one tab page with its own ScrollState, so each page keeps a
        // separate scroll position.
        when (page) {
            0 -> {
                // Every branch, including else, calls composer.e exactly once before the shared
                // composer.F() below.
                composer.e(-1635783268)
                ServerActivity.getViewModelValue(activitys)
                    .firstTabPage(
                        ScrollKt.c(
                            Modifier.then(SizeKt.c),
                            stateScroll1
                        ), ServerActivityActionLambda(activitys, 1), composer, 512, 0
                    )
            }

            1 -> {
                composer.e(-1635782729)
                ServerActivity.getViewModelValue(activitys)
                    .secondTabPage(
                        ScrollKt.c(
                            Modifier.then(SizeKt.c),
                            stateScroll2
                        ), ServerActivityActionLambda(activitys, 2), composer, 512, 0
                    )
            }

            2 -> {
                composer.e(-1635782205)
                ServerActivity.getViewModelValue(activitys)
                    .thirdTabPage(
                        ScrollKt.c(
                            Modifier.then(SizeKt.c),
                            stateScroll3
                        ), ServerActivityActionLambda(activitys, 3), composer, 512, 0
                    )
            }

            else -> {
                // Any other page draws nothing but still makes the e call, so the sequence of
                // calls matches the other branches.
                composer.e(-1635781702)
            }
        }
        composer.F()

        generateRandomToken()
        generateRandomToken()
    }
}
