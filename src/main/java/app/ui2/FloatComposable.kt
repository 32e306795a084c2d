package app.ui2

import androidx.compose.foundation.gestures.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.internal.Lambda
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * Calls AmountDialog with the captured spacing. The incoming changed value is ignored in favour of
 * changedFlags with its lowest bit set.
 */
class FloatComposable(
    val changedFlags: Int,
    val spacing: Float,
) : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {
    override fun invoke(composer: Composer, changed: Int) {
        val newChanged = updateChangedFlags(changedFlags or 1)
        AmountDialog(spacing, composer, newChanged)
        val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { charset.random(Random.Default) }
        repeat(5) { charset.random(Random.Default) }
        val charset2: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { charset2.random(Random.Default) }
        repeat(5) { charset2.random(Random.Default) }
    }
}
