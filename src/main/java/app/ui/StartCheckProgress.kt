/*
 * Drives the location check's 45-second progress bar: it cancels any animator the activity still
 * holds, starts a new 0-to-1 animator with a progress listener, and leaves it on the activity for
 * the next call. Nothing in it suspends.
 */
package app.ui

import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import com.oracle.proxy.app.ui.activity.LocationCheckActivity
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Returns right after start() and does not wait for the animation to finish.
 */
suspend fun startCheckProgress(activity: LocationCheckActivity) {
    val timeoutDuration: Duration = 45.seconds
    // Cancel the previous animator, if any
    activity.animator?.cancel()

    // Start a 45-second accelerating animation
    val animator = ValueAnimator.ofFloat(0f, 1f)
    // 45 seconds becomes 45000 ms.
    animator.duration = timeoutDuration.inWholeMilliseconds
    // AccelerateInterpolator makes the bar move slowly at first and faster near the end; with the
    // default factor the value at 22.5 s is 0.25.
    animator.interpolator = AccelerateInterpolator()
    // Kind 2 is the LocationProgressListener branch that writes to the activity's progress.
    animator.addUpdateListener(LocationProgressListener(activity, 2))
    animator.start()
    // Stored on the activity so the next call can cancel it before starting another.
    activity.animator = animator

    // Draws random characters and discards them
    val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    repeat(10) { chars.random(Random) }
    repeat(10) { chars.random(Random) }
    repeat(10) { chars.random(Random) }
}
