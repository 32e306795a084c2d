/*
 * Builds the content slot for one server category tab: a label whose colour, size, line height and
 * weight depend on selection. The returned lambda runs later in a ColumnScope under Compose, so
 * stringResource and Text are called then, not when TabContent itself is called.
 */
package app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import app.ui.theme.parseColor

/**
 * Selected: #42B9FF, 18sp on 27sp, Medium. Otherwise: white at 40% alpha, 15sp on 22sp, Normal.
 */
fun TabContent(
    selected: Boolean, tab: ServerCategory

): @Composable ColumnScope.() -> Unit = {

    val color = if (selected) "#42B9FF".parseColor()
    else Color.White.copy(alpha = 0.4F)

    val fontSize = (if (selected) 18 else 15).sp

    val lineHeight = (if (selected) 27 else 22).sp

    val fontWeight = if (selected) FontWeight.Medium
    else FontWeight.Normal

    Text(
        stringResource(tab.id),
        modifier = Modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        fontFamily = FontFamily.SansSerif,
        lineHeight = lineHeight
    )
}
