/*
 * Turns a hex string into a Compose Color by reading ColorPalette's packed Long as the ULong that
 * Color's value constructor takes.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

/** "#RRGGBB" or "#AARRGGBB" as a Compose Color (ColorPalette.parseColor gives its packed value). */
fun String.parseColor(): Color = Color(ColorPalette.parseColor(this).toULong())

@JvmName("parseHexColor")
fun parseColor(hex: String): Color = hex.parseColor()
