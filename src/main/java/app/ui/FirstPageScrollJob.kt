@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.pager.PagerState

import com.oracle.proxy.app.ui.activity.ServerActivity

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.random.Random
import kotlin.ranges.CharRange

import kotlinx.coroutines.CoroutineScope

import servers.ServerList

/**
 * Calls activity.onScrolledToEnd with ServerList.current() only when pagerState.j() returns 1 and
 * the two scroll values below are equal. SecondPageScrollJob is the same check for 2.
 */
class FirstPageScrollJob(
    private val pagerState: PagerState,
    private val scrollState: ScrollState,
    private val activity: ServerActivity,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    override fun invokeSuspend(any: Result<Any?>): Any? {
        // A failure passed in is rethrown, so a failed resume never reaches the check. There is no
        // suspension point, and the result is always Unit.
        any.getOrThrow()
        if (pagerState.j() == 1) {
            val scrollState = scrollState
            // Equality must be exact; values that differ by even one skip the call.
            if (scrollState.a.d() == scrollState.d.d()) {
                activity.onScrolledToEnd(ServerList.current())
            }
        }
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        return Unit
    }

    override fun create(coroutineScope: Any?, continuation: Continuation<*>): Continuation<Unit> {
        // Each start gets a fresh instance that shares the captured pager, scroll state and
        // activity. The scope argument is not used.
        val job = FirstPageScrollJob(pagerState, scrollState, activity, continuation as Continuation<Any?>)
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        return job
    }

    override fun invoke(coroutineScope: Any?, continuation: Any?): Any? {
        // Runs the body synchronously. A non-CoroutineScope argument throws ClassCastException
        // first.
        val result = (create(coroutineScope as CoroutineScope, continuation as Continuation<*>) as FirstPageScrollJob).invokeSuspend(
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
        return result
    }
}
