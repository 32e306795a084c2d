/*
 * Holds tab positions, pager state, a colour stored as a Long and a spacing value, then forwards
 * them to TabIndicator when invoked.
 */
package app.ui2

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class PagerContent(
    val items: List<TabPosition>,
    val pagerState: PagerState,
    val backgroundColor: Long,
    val spacing: Float,
    val changedFlags: Int,
    val defaultFlags: Int,
) {

    @Composable
    operator fun invoke() {
        val index = items
        val pagerState1 = pagerState
        val bgColor = backgroundColor
        val animationSpec = spacing
        val default = defaultFlags
        // The Long is reinterpreted bit for bit as a ULong for the Color constructor, so it must
        // already hold a packed Compose colour value rather than an ARGB number.
        TabIndicator(index, pagerState1, Color(bgColor.toULong()), animationSpec)
    }
}
