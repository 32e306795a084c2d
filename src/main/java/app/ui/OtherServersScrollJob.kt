/*
 * Sends the current server to the server screen once the third pager page, index 2, is scrolled to
 * its bottom. invoke makes a new instance through create over the same pager, scroll state and
 * activity and drives invokeSuspend directly with Result.success(Unit), so the whole check
 * finishes inside one call. Each run checks once, so continuous tracking needs the caller to run
 * it again.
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
 * Calls activity.onScrolledToEnd with the current server only when pagerState.currentPage is 2 and
 * the two scroll values below are equal. This mirrors FastServersScrollJob, which checks 1.
 */
class OtherServersScrollJob(
    private val pagerState: PagerState,
    private val scrollState: ScrollState,
    private val activity: ServerActivity,
    continuation: Continuation<Any?>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * Both the page and the scroll position are snapshots taken at the moment of the call; nothing
     * here subscribes to them.
     */
    fun invokeSuspend(any: Result<Any?>): Any? {
        // getOrThrow makes a failed resume end here. The body never suspends and returns Unit.
        any.getOrThrow()
        if (pagerState.currentPage == 2) {
            val scrollState = scrollState
            // Any difference between the two values, however small, skips the call.
            if (scrollState.value == scrollState.maxValue) {
                // Content that does not overflow has maxValue 0, so with value 0 this fires as
                // soon as page 2 is current.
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

    /**
     * The continuation argument is cast without a check, since generic types are erased; a null
     * one passes through as null.
     */
    fun create(coroutineScope: Any?, continuation: Continuation<*>?): OtherServersScrollJob {
        // Each instance reuses the captured pager, scroll state and activity. The scope passed in
        // is ignored.
        val job = OtherServersScrollJob(pagerState, scrollState, activity, continuation as Continuation<Any?>?)
        // Draws random characters; the results are unused.
        val list = androidx.compose.foundation.gestures.a_2.y('0', '9',
            androidx.compose.foundation.gestures.a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { list.random(Random) }
        repeat(5) { list.random(Random) }
        return job
    }

    /**
     * The check returns nothing to use here; its only effect is the onScrolledToEnd call.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // Executes the body at once, without suspending.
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
