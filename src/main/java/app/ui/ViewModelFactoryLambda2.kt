/*
 * Returns the activity's default ViewModelProvider.Factory when called, so it can serve as a
 * factory-producer lambda. The factory is read from the activity on each call, not when the object
 * is constructed.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryLambda2(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

  override operator fun invoke(): ViewModelProvider.Factory {
    val factory = activity.defaultViewModelProviderFactory
    randomString()
    randomString()
    return factory
  }
}

// Picks random characters and discards them.
private fun randomString() {
  val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
  repeat(5) { chars.random() }
  repeat(5) { chars.random() }
}
