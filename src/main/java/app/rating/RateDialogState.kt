/*
 * Keeps one observable Boolean, false at start; composables that read it recompose when it is set.
 */
package app.rating

import androidx.compose.runtime.mutableStateOf

/** Whether the home screen's star-rating dialog is open. */
object RateDialogState {
    val visible = mutableStateOf(false)
}
