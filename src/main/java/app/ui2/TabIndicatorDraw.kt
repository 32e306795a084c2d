/*
 * Draws the tab indicator as a 2dp rounded bar along the bottom edge of the draw area. The signed
 * amount that currentAmount derives from progress moves the bar toward a neighbouring tab and also
 * widens it. widthFraction narrows the bar and centres it in its tab.
 */
package app.ui2

import androidx.compose.material3.TabPosition
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import app.graphics.RoundRectDrawer
import kotlin.jvm.internal.Lambda

class TabIndicatorDraw(
    val selectedTab: TabPosition,
    val widthFraction: Float,
    val nextTab: TabPosition?,
    val previousTab: TabPosition?,
    val color: Long,
    val progress: State<Float>,
) : Function1<DrawScope, Unit>, Lambda<Unit>(1) {

    override fun invoke(scope: DrawScope) {
        val tabWidth: Float = with(scope) { selectedTab.width.toPx() }
        // widthFraction scales the width. For example, a 100px tab with 0.5 gives a 50px bar.
        val indicatorWidth: Float = tabWidth * widthFraction
        // Slides toward the neighbouring tab while the pager is being dragged
        val indicatorX = when {
            // A positive amount with no nextTab skips this branch, and the else branch keeps the
            // bar on selectedTab. An amount of 0 also goes there.
            currentAmount(progress) > 0f && nextTab != null -> {
                val fraction = currentAmount(progress)
                val target = nextTab
                val left = lerp(selectedTab.left, target.left, fraction)
                with(scope) { left.toPx() }
            }

            currentAmount(progress) < 0f && previousTab != null -> {
                // The amount is negated so that lerp gets a forward fraction. For example, -0.25
                // moves the left edge a quarter of the way toward previousTab.
                val fraction = -currentAmount(progress)
                val target = previousTab
                val left = lerp(selectedTab.left, target.left, fraction)
                with(scope) { left.toPx() }
            }

            else -> {
                with(scope) { selectedTab.left.toPx() }
            }
        }
        val indicatorHeight: Float = with(scope) { 2.dp.toPx() }
        // Centres the narrowed bar. A 100px tab at 0.5 places it 25px right of the tab's left
        // edge.
        val offsetX: Float =
            (1.0f - widthFraction) * tabWidth / 2 + indicatorX
        val topLeft: Offset = Offset(offsetX, scope.size.height - indicatorHeight)
        // The width grows with the drag while offsetX ignores that growth, so the bar stretches to
        // the right. For example, at an amount of 0.5 a 50px bar becomes 75px.
        val indicatorSize: Size = Size(indicatorWidth + indicatorWidth * kotlin.math.abs(currentAmount(progress)), indicatorHeight)
        RoundRectDrawer.drawRoundRect(
            scope,
            color,
            topLeft,
            indicatorSize,
            CornerRadius(with(scope) { 4.dp.toPx() }, with(scope) { 4.dp.toPx() }),
            null,
            240
        )
    }
}
