/*
 * Runs one of three UI actions, chosen by kind, as a no-argument function. Kind 0 logs an FAQ
 * detail event and toggles an expanded Boolean state. Kind 1 shows a congratulations toast and
 * adds count minutes to two stored time totals. Any other kind sets a float rating state. The
 * private constructor keeps target untyped; the public ones pair a MutableState with a kind chosen
 * by the caller, or a RewardAdActivity with kind 1.
 */
package app.ui

import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.analytics.AppPrefs
import app.reward.RewardAdActivity
import app.ui2.setRating
import com.neovpn.location.startup.block.R
import com.oracle.proxy.app.firebase.Logger
import com.oracle.proxy.app.ui.activity.QuestionActivity

class QuestionActionLambda private constructor(private val count: Int, private val target: Any, private val kind: Int) : () -> Unit {

  constructor(count: Int, state: MutableState<*>, kind: Int) : this(count, state as Any, kind)

  constructor(activity: RewardAdActivity, count: Int) : this(count, activity, 1)

  private fun performAction() {
    // Rating example: count 4 with a kind other than 0 or 1 sets the rating to 80f.
    when (this.kind) {
      0 -> {
        Logger.logEvent("neo_FAQ_detail", FaqEventLambda(this.count, 0))
        val state = this.target as MutableState<Boolean>
        // The current value is read and then written back inverted, so each call flips the
        // expanded state.
        val expanded = QuestionActivity.isExpanded(state)
        randomString()
        state.value = !expanded
        randomString()
        randomString()
        randomString()
      }
      1 -> {
        val context = this.target as RewardAdActivity
        // A duration of 0 is Toast.LENGTH_SHORT; count fills the placeholder in the string.
        Toast.makeText(context, context.getString(R.string.congratulations, this.count), 0).show()
        val totalAddTime = AppPrefs.getTotalAddTime()
        // count is in minutes: count 5 gives 5 * 60 * 1000 = 300000 ms. The product is an Int, so
        // it overflows when count is above 35791.
        val addedTime = (this.count * 60) * 1000
        AppPrefs.setTotalAddTime(totalAddTime + addedTime)
        AppPrefs.setStoredTotalAddTime(AppPrefs.getStoredTotalAddTime() + addedTime)
        randomString()
      }
      else -> {
        (this.target as MutableFloatState).setRating(this.count * 20.0f)
        randomString()
      }
    }
  }

  override fun invoke() {
    performAction()
    randomString()
  }
}

// Picks random characters and discards them.
private fun randomString() {
  val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
  repeat(5) { chars.random() }
  repeat(5) { chars.random() }
}
