/*
 * Acts as both a one-argument and a no-argument callback around one activity; only the
 * one-argument form with kind 0 leaves the activity open.
 */
package app.reward

import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig

/**
 * Kind 0: the status bar setup (a BarConfig receiver: transparent, over the content). Any other
 * kind: back (an OnBackPressedCallback receiver, or none), which closes the activity.
 */
class ActivityCallback(private val activity: RewardAdActivity, private val kind: Int) : (Any?) -> Unit, () -> Unit {
    constructor(kind: Int, activity: RewardAdActivity) : this(activity, kind)

    override fun invoke(p1: Any?) {
        // With kind 0 the argument must be a BarConfig, or the cast throws ClassCastException.
        if (kind == 0) (p1 as BarConfig).transparent() else invoke()
    }

    override fun invoke() {
        activity.closeActivity()
    }
}
