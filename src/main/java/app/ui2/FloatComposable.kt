/*
 * Adapts AmountDialog to a zero-argument composable by capturing a spacing value at construction
 * and passing it on every time the lambda is composed.
 */
package app.ui2

import androidx.compose.foundation.gestures.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * Calls AmountDialog with the captured spacing; changedFlags is not used.
 */
class FloatComposable(
    val changedFlags: Int,
    val spacing: Float,
) : @Composable () -> Unit, Lambda<Unit>(2) {
    @Composable
    override fun invoke() {
        // spacing is a val, so every composition of this instance passes the same value, and a
        // different spacing needs a new instance.
        AmountDialog(spacing)
        val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { charset.random(Random.Default) }
        repeat(5) { charset.random(Random.Default) }
        val charset2: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
        repeat(5) { charset2.random(Random.Default) }
        repeat(5) { charset2.random(Random.Default) }
    }
}
