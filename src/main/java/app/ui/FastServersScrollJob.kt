/*
 * Reports the current server to the server screen when the second pager page, index 1, is scrolled
 * fully to its end. It runs as a suspend lambda over a coroutine scope: invoke asks create for a
 * fresh copy that shares the same pager, scroll state and activity, then calls invokeSuspend on it
 * with a successful Unit result. The check reads the state once, so a caller that wants it on
 * every scroll must run the job again each time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.pager.PagerState

import com.oracle.proxy.app.ui.activity.ServerActivity

import kotlin.coroutines.Continuation
import kotlin.random.Random
import kotlin.ranges.CharRange

import kotlinx.coroutines.CoroutineScope

import admin.ServerConfig

/**
 * Calls activity.onScrolledToEnd with the current server only when pagerState.currentPage is 1 and
 * the two scroll values below are equal. OtherServersScrollJob is the same check for 2.
 */
class FastServersScrollJob(
    private val pagerState: PagerState,
    private val scrollState: ScrollState,
    private val activity: ServerActivity,
    continuation: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The values are read at call time and not observed, so later scrolling does not trigger
     * another report from this call.
     */
    fun invokeSuspend(any: Result<Any?>): Any? {
        // A failure passed in is rethrown, so a failed resume never reaches the check. There is no
        // suspension point, and the result is always Unit.
        any.getOrThrow()
        // currentPage is the page nearest the snap position, so during a swipe the check may run
        // against the page being left.
        if (pagerState.currentPage == 1) {
            val scrollState = scrollState
            // Equality must be exact; values that differ by even one skip the call.
            if (scrollState.value == scrollState.maxValue) {
                // The server is fetched only once the end is reached; a scroll state whose
                // maxValue is 0, such as content that fits, counts as at the end at value 0.
                activity.onScrolledToEnd(ServerConfig.getCurrentServer())
            }
        }
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        return Unit
    }

    fun create(coroutineScope: Any?, continuation: Continuation<*>?): FastServersScrollJob {
        // Each start gets a fresh instance that shares the captured pager, scroll state and
        // activity. The scope argument is not used.
        val job = FastServersScrollJob(pagerState, scrollState, activity, continuation as Continuation<Any?>?)
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        return job
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Runs the body synchronously.
        create(coroutineScope, null).invokeSuspend(
            Result.success(Unit)
        )
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        val list1 = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list1.random(Random) }
        repeat(5) { list1.random(Random) }
    }
}
