/*
 * Fills an analytics Bundle with one string entry chosen by kind: kind 0 writes count plus one
 * under "FAQ", and any other kind writes count unchanged under "star".
 */
package app.ui

import android.os.Bundle

class FaqEventLambda(private val count: Int, private val kind: Int) : (Bundle) -> Unit {

  private fun logEvent(bundle: Bundle) {
    when (this.kind) {
      // Example: count 2 with kind 0 stores the string "3".
      0 -> bundle.putString("FAQ", (this.count + 1).toString())
      else -> bundle.putString("star", this.count.toString())
    }
    randomString()
  }

  override fun invoke(bundle: Bundle) {
    logEvent(bundle)
    randomString()
  }
}

// Picks random characters and discards them.
private fun randomString() {
  val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
  repeat(5) { chars.random() }
  repeat(5) { chars.random() }
}
