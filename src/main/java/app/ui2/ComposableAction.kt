/*
 * Draws exactly one ContentHost section, chosen by caseIndex, each time it is composed. invoke is
 * the entry point; every path through it hands off to RenderContent, which switches on caseIndex
 * and makes a single draw call on target with the stored modifier. All fields are read-only and
 * nothing is assigned during drawing, so the same instance always draws the same section. To show
 * a different section or modifier, build a new instance.
 */
package app.ui2

import androidx.compose.foundation.gestures.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * Runs one of six ContentHost composables, chosen by caseIndex, with the modifier (not the flags)
 * captured at construction. Any caseIndex other than 0 to 4, negative values included, draws
 * hintText.
 */
class ComposableAction(
    val target: ContentHost,
    val modifier: Modifier,
    val changedFlags: Int,
    val defaultFlags: Int,
    val caseIndex: Int,
) : @Composable () -> Unit, Lambda<Unit>(2) {

    /**
     * Each branch draws its target with the stored modifier; the captured flags are not used.
     */
    @Composable
    fun RenderContent() {
        // The choice is made only here. For example, caseIndex 3 reaches pingAnimation, and 7 or
        // -1 match none of the numbered branches and reach the else branch.
        when (caseIndex) {
            0 -> {
                // The modifier is the one fixed at construction, so a layout change made by the
                // caller after this object exists has no effect here.
                target.showStatus(modifier)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            1 -> {
                // Branches 1 and 2 call different ContentHost members, so swapping those two
                // indices swaps which animation composable is drawn.
                target.connectingAnimation(modifier)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            2 -> {
                target.connectingAnimationSegment(
                    modifier,
                )
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            3 -> {
                target.pingAnimation(modifier)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            4 -> {
                target.speedRow(modifier)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            else -> {
                // Any unmatched index ends here, so adding a sixth section needs a new numbered
                // branch placed before this one.
                target.hintText(modifier)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }
        }
    }

    /**
     * Every caseIndex draws through RenderContent.
     */
    @Composable
    override fun invoke() {
        // All six branches make the same call, so this outer when does not change what is drawn;
        // edit the mapping in RenderContent instead.
        when (caseIndex) {
            0 -> {
                RenderContent()
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            1 -> {
                RenderContent()
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            2 -> {
                RenderContent()
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            3 -> {
                RenderContent()
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            4 -> {
                RenderContent()
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            else -> {
                RenderContent()
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }
        }
    }
}
