/*
 * Supplies the slider thumb as a plain function object that draws nothing, so the rating slider
 * shows no handle.
 */
package app.ui2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState

/** The rating slider's thumb, which draws nothing (RatingContent passes `thumb = { }`). */
@OptIn(ExperimentalMaterial3Api::class)
object EmptySliderThumb : (SliderState) -> Unit {
    override fun invoke(state: SliderState) {}
}
