/*
 * Wraps one call to the activity's InfoRow composable, so a row with a fixed modifier, title,
 * subtitle and click handler can be passed around as a composable function value. Every input is
 * set at construction, so each call draws the same row.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oracle.proxy.app.ui.activity.LocationCheckActivity

class LocationCheckContentLambda(
  private val activity: LocationCheckActivity,
  private val modifier: Modifier,
  private val title: String,
  private val subtitle: String,
  private val onClick: () -> Unit,
) {

  @Composable
  operator fun invoke() {
    this.activity.InfoRow(this.modifier, this.title, this.subtitle, this.onClick)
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
