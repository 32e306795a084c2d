/*
 * Turns the chosen star count into one of three outcomes when the rate button is tapped, as a
 * function object the rating content can pass as its click handler.
 */
package app.ui2

import android.content.Context
import android.widget.Toast
import com.neovpn.location.startup.block.R

/**
 * The rate button of RatingContent: with no star chosen it asks for one; four or five stars rate
 * (onRate), fewer stars close the prompt (onLater).
 */
class RateButtonClick(
    private val rating: Int,
    private val context: Context,
    private val onRate: () -> Unit,
    private val onLater: () -> Unit
) : () -> Unit {
    override fun invoke() {
        when {
            // The order of the cases matters. Zero or less is checked first, so rating 0 only
            // shows the toast. A rating of 3 falls through to else and calls onLater, while 4 or 5
            // calls onRate.
            rating <= 0 -> Toast.makeText(context, context.getString(R.string.choose_rating), Toast.LENGTH_SHORT).show()
            rating >= 4 -> onRate()
            else -> onLater()
        }
    }
}
