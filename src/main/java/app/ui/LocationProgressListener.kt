package app.ui

import android.animation.ValueAnimator
import com.oracle.proxy.app.ui.activity.LocationCheckActivity

/** Kind 2 feeds the location check's 45 s animator value (0 to 1) to the activity's progress bar. */
class LocationProgressListener(private val activity: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (kind == 2) (activity as LocationCheckActivity).progress.floatValue = animation.animatedValue as Float
    }
}
