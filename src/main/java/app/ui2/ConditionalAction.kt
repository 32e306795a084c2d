/*
 * Wraps a no-argument callback so that it runs only while target reports itself active. invoke
 * delegates to runAction, which asks target.isActive() once per call and runs action only when the
 * answer is true. caseIndex 0, 1, 2 and every other value apply the same check, so caseIndex does
 * not change the outcome. Because isActive is read on each call rather than at construction, one
 * instance may run the action on one call and skip it on the next.
 */
package app.ui2

import androidx.compose.foundation.gestures.a_2
import kotlin.jvm.internal.Lambda
import kotlin.random.Random
import kotlin.ranges.CharRange

class ConditionalAction(
    val target: ContentHost,
    val action: Function0<Unit>,
    val caseIndex: Int,
) : Function0<Unit>, Lambda<Unit>(0) {

    /**
     * With caseIndex 2, for example, a false isActive() skips action, and a true one calls it
     * once.
     */
    fun runAction() {
        when (caseIndex) {
            0 -> {
                val isActive = target.isActive()
                if (isActive) {
                    action()
                }
            }
            1 -> {
                val isActive = target.isActive()
                if (isActive) {
                    action()
                }
            }
            2 -> {
                if (!target.isActive()) {
                    val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                    repeat(5) { charset.random(Random.Default) }
                    repeat(5) { charset.random(Random.Default) }
                } else {
                    action()
                    val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                    repeat(5) { charset.random(Random.Default) }
                    repeat(5) { charset.random(Random.Default) }
                }
            }
            else -> {
                if (!target.isActive()) {
                    val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                    repeat(5) { charset.random(Random.Default) }
                    repeat(5) { charset.random(Random.Default) }
                } else {
                    action()
                    val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                    repeat(5) { charset.random(Random.Default) }
                    repeat(5) { charset.random(Random.Default) }
                }
            }
        }
    }

    /**
     * Each branch reaches runAction exactly once, so a single invoke calls action at most once.
     */
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                runAction()
            }
            1 -> {
                runAction()
            }
            2 -> {
                runAction()
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }
            else -> {
                runAction()
                val charset: List<Char> = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
                repeat(5) { charset.random(Random.Default) }
                repeat(5) { charset.random(Random.Default) }
            }
        }
    }
}
