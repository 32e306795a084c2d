package app.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** The light colour scheme from ColorPalette's packed colours (Compose's API for AppTypography). */
fun appColorScheme(primary: Long, secondary: Long, tertiary: Long): ColorScheme =
    lightColorScheme(primary = Color(primary.toULong()), secondary = Color(secondary.toULong()), tertiary = Color(tertiary.toULong()))

/** A font from a font resource, for AppTypography. */
fun appFont(resId: Int, weight: FontWeight): Font = Font(resId, weight)

/** The app's one-font family (AppTypography.interFontFamily). */
fun appFontFamily(): FontFamily = AppTypography.getDefaultFontFamily()
