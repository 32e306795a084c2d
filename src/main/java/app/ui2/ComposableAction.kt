package app.ui2

import androidx.compose.foundation.gestures.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * Runs one of six ContentHost composables, chosen by caseIndex, with the modifier and flags
 * captured at construction. Any caseIndex other than 0 to 4, negative values included, draws
 * hintText.
 */
class ComposableAction(
    val target: ContentHost,
    val modifier: Modifier,
    val changedFlags: Int,
    val defaultFlags: Int,
    val caseIndex: Int,
) : Function2<Composer, Int, Unit>, Lambda<Unit>(2) {

    /**
     * Each branch passes the stored changedFlags with the lowest bit set, run through
     * updateChangedFlags, plus defaultFlags unchanged, so every target receives the same flag
     * handling.
     */
    fun RenderContent(composer: Composer) {
        when (caseIndex) {
            0 -> {
                target.showStatus(modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            1 -> {
                target.connectingAnimation(modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            2 -> {
                target.connectingAnimationSegment(
                    modifier,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                    defaultFlags
                )
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            3 -> {
                target.pingAnimation(modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            4 -> {
                target.speedRow(modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            else -> {
                target.hintText(modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }
        }
    }

    /**
     * The incoming changed argument is never read. Only the flags captured at construction reach
     * the target, so changing them means building a new instance.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (caseIndex) {
            0 -> {
                RenderContent(composer)
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            1 -> {
                RenderContent(composer)
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            2 -> {
                RenderContent(composer)
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            3 -> {
                RenderContent(composer)
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            4 -> {
                RenderContent(composer)
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }

            else -> {
                RenderContent(composer)
                val charset = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }
        }
    }
}
