/*
 * Starts ad-related waits on the given scope, then runs a progress animation on the activity.
 * RewardWaiter always launches, and when addMinutes is 10 the interstitial wait and DelayTask
 * launch too. invoke never joins these coroutines, so they keep running alongside the animation.
 */
package app.reward

import android.animation.ValueAnimator
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AnimationLauncher(
    private val scope: CoroutineScope,
    private val addMinutes: Int,
    private val alpha: RewardAdActivity,
    private val duration: Long
) {
    suspend operator fun invoke() {
        scope.launch { RewardWaiter(addMinutes).invoke() }
        // With 10 minutes both extra waits start, while RewardWaiter only suspends on its job when
        // addMinutes is 30.
        if (addMinutes == 10) scope.launch { InterstitialWaiter().invoke() }
        if (addMinutes == 10) scope.launch { DelayTask().invoke() }
        alpha.run {
            val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                // The qualified this is needed because the animator's own duration property would
                // otherwise shadow the constructor field.
                this.duration = this@AnimationLauncher.duration
                addUpdateListener { a -> updateProgress(a) }
            }
            animator.start()
        }
        (('a'..'z') + ('A'..'Z') + ('0'..'9')).let {
            repeat(5) { _ -> it.random(Random) }
            repeat(5) { _ -> it.random(Random) }
        }
        (('a'..'z') + ('A'..'Z') + ('0'..'9')).let {
            repeat(5) { _ -> it.random(Random) }
            repeat(5) { _ -> it.random(Random) }
        }
        (('a'..'z') + ('A'..'Z') + ('0'..'9')).let {
            repeat(5) { _ -> it.random(Random) }
            repeat(5) { _ -> it.random(Random) }
        }
    }
}
