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
 * Calls activity.onScrolledToEnd with ServerList.current() only when pagerState.j() returns 2 and
 * the two scroll values below are equal. This mirrors FirstPageScrollJob, which checks 1.
 */
class SecondPageScrollJob(
    private val pagerState: PagerState,
    private val scrollState: ScrollState,
    private val activity: ServerActivity,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    override fun invokeSuspend(any: Result<Any?>): Any? {
        // getOrThrow makes a failed resume end here. The body never suspends and returns Unit.
        any.getOrThrow()
        if (pagerState.j() == 2) {
            val scrollState = scrollState
            // Any difference between the two values, however small, skips the call.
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
        // Each instance reuses the captured pager, scroll state and activity. The scope passed in
        // is ignored.
        val job = SecondPageScrollJob(pagerState, scrollState, activity, continuation as Continuation<Any?>)
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        return job
    }

    override fun invoke(coroutineScope: Any?, continuation: Any?): Any? {
        // Executes the body at once, without suspending. Both arguments are cast, so wrong types
        // throw ClassCastException.
        val result = (create(coroutineScope as CoroutineScope, continuation as Continuation<*>) as SecondPageScrollJob).invokeSuspend(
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
