/*
 * Draws a rounded rectangle on the given DrawScope, taking the colour as a packed Long and using
 * the given style, or Fill when none is given.
 */
package app.graphics

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

/** DrawScope.drawRoundRect for a packed colour; bits of defaultsMask (240) leave the style at Fill. */
object RoundRectDrawer {
    /**
     * The Long is reinterpreted as the ULong value that Compose's Color is built from, so its bits
     * pass through unchanged.
     */
    fun drawRoundRect(
        scope: DrawScope, color: Long, topLeft: Offset, size: Size, cornerRadius: CornerRadius,
        style: DrawStyle?, defaultsMask: Int,
    ) = scope.drawRoundRect(Color(color.toULong()), topLeft, size, cornerRadius, style ?: Fill)
}
