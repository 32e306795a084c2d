/*
 * Shows one caption string as a grey, 14sp sans-serif Compose Text with a 21sp line height and
 * fixed padding around it. The class keeps the text and is called as a composable function. The
 * AnimatedVisibilityScope argument is accepted but never read, so the caption looks the same
 * whatever animation it sits in.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.parseColor

class CaptionTextComposable(private val text: String) {

  @Composable
  operator fun invoke(receiver: AnimatedVisibilityScope) {
    val textColor = "#A5A5A5".parseColor()
    val fontSize = 14.sp
    val lineHeight = 21.sp
    val fontWeight = FontWeight.Normal
    val fontFamily = FontFamily.SansSerif
    val modifier = Modifier
    val horizontalPadding = 14.dp
    // Padding is given as start, top, end, bottom: 14dp on both sides, 2dp above and 12dp below,
    // so the caption sits close to what is above it.
    Text(
      text = this.text,
      modifier = modifier.padding(horizontalPadding, 2.dp, horizontalPadding, 12.dp),
      color = textColor,
      fontSize = fontSize,
      fontWeight = fontWeight,
      fontFamily = fontFamily,
      lineHeight = lineHeight
    )
    randomString()
    randomString()
  }
}

// Picks random characters and discards them.
private fun randomString() {
  val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
  repeat(5) { chars.random() }
  repeat(5) { chars.random() }
}
