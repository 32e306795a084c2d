/*
 * Targets 1, the same end value as the connecting fade, at a linear rate over
 * connectTimeoutMillis; the duration is fixed, so starting from 0.5 still takes the full time.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import app.database.ProxyConfig

/**
 * Suspends until alpha reaches 1 from its current value. Its duration is tied to
 * connectTimeoutMillis, like animateConnectingPercent.
 */
suspend fun animateDisconnectingPercent(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = ProxyConfig.connectTimeoutMillis.toInt(),
            easing = LinearEasing
        )
    )
}
