/*
 * Reports whether fade-in effects should run, read from the system's animator setting at each
 * call.
 */
package app.ui2

import android.animation.ValueAnimator

/** Whether the device plays animations (the developer option can turn them off). */
object DisplaySettings {
    fun shouldFadeIn(): Boolean = ValueAnimator.areAnimatorsEnabled()
}
