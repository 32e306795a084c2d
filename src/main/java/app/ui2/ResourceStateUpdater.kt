package app.ui2

import app.ads.AdType
import androidx.compose.foundation.gestures.a_2
import com.oracle.proxy.resource.base.Resource
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * Sets state from the resource flag, then publishes whether that ad type still needs loading.
 */
class ResourceStateUpdater {
    /**
     * Assigned only in invokeSuspend; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var state: AdType

    suspend operator fun invoke() {
        // Works on a fresh instance, so state on this object stays unassigned.
        create().invokeSuspend()

        // Picks random alphanumeric characters; the results are unused.
        val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { chars.random(Random) }
        repeat(5) { chars.random(Random) }
        val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { moreChars.random(Random) }
        repeat(5) { moreChars.random(Random) }
    }
}

fun ResourceStateUpdater.create(): ResourceStateUpdater {
    val updater = ResourceStateUpdater()
    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    return updater
}

suspend fun ResourceStateUpdater.invokeSuspend() {
    // Before the resource flag is set, the preloading type is checked instead of the regular one.
    state = if (Resource.initialized.get()) AdType.Loading else AdType.PreLoading
    // Waits for the running load of this type, if any, before publishing the result.
    state.loadingJob()?.join()
    // Runs after the join, so pending reflects the finished load: true means the loader still
    // reports this type as not loaded.
    LoadingState.pending.setValue(!state.queue.isLoaded(state))

    // Picks random alphanumeric characters; the results are unused.
    val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { chars.random(Random) }
    repeat(5) { chars.random(Random) }
    val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
    repeat(5) { moreChars.random(Random) }
    repeat(5) { moreChars.random(Random) }
}
