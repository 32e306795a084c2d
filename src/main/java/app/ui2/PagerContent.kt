package app.ui2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda

/**
 * Forwards the captured tab positions, pager state, colour and spacing to TabIndicator.
 */
class PagerContent(
    val items: List<TabPosition>,
    val pagerState: PagerState,
    val backgroundColor: Long,
    val spacing: Float,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {

    override fun invoke(composer: Composer, changed: Int) {
        val index = items
        val pagerState1 = pagerState
        val bgColor = backgroundColor
        val animationSpec = spacing
        // This local shadows the changed parameter. TabIndicator receives changedFlags with its
        // lowest bit set, never the value passed to invoke.
        val changed = updateChangedFlags(changedFlags or 1)
        val default = defaultFlags
        TabIndicator(index, pagerState1, bgColor, animationSpec, composer, changed, default)
    }
}
