/*
 * Moves alpha in a straight line to 1 over connectTimeoutMillis converted to Int, starting from
 * its current value; a later animation on the same Animatable interrupts it, and cancelling the
 * caller stops it.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import app.database.ProxyConfig

/**
 * Suspends until alpha reaches 1. The duration comes from connectTimeoutMillis, so changing that
 * timeout also changes this fade.
 */
suspend fun animateConnectingPercent(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = ProxyConfig.connectTimeoutMillis.toInt(),
            easing = LinearEasing
        )
    )
}
