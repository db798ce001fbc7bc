/*
 * Adds a moving black gradient background to a modifier for a loading shimmer. An infinite
 * transition drives an x offset, and the linear gradient's start and end follow that offset so the
 * band slides across.
 */
package app.textfield

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class ShimmerModifier(
    private val durationMillis: Int,
    private val delayMillis: Int,
    private val endFraction: Float,
) {

    @Composable
    fun Modifier.shimmer(): Modifier {
        val transition = rememberInfiniteTransition("")

        // Runs from 0 to durationMillis + delayMillis over durationMillis, linear, restarting;
        // with 1000 and 500 it reaches 750 halfway through the cycle.
        val translateAnim by transition.animateFloat(
            initialValue = 0f,
            targetValue = (durationMillis + delayMillis).toFloat(),
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = durationMillis,
                    delayMillis = 0,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            label = "Shimmer loading animation",
        )

        // Alpha rises to full at the centre and falls back symmetrically, giving a bright band
        // with softer edges.
        val shimmerColors = listOf(
            Color.Black.copy(alpha = 0.3f),
            Color.Black.copy(alpha = 0.5f),
            Color.Black.copy(alpha = 1.0f),
            Color.Black.copy(alpha = 0.5f),
            Color.Black.copy(alpha = 0.3f),
        )

        // Start trails end by delayMillis on x; at 750 the gradient spans x 250 to 750, while the
        // end's y is endFraction.
        val brush = Brush.linearGradient(
            colors = shimmerColors,
            start = Offset(x = translateAnim - delayMillis, y = 0f),
            end = Offset(x = translateAnim, y = endFraction),
        )

        return then(Modifier.background(brush = brush))
    }

}
