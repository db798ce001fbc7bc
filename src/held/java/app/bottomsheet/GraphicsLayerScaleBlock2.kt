package app.bottomsheet

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Multiplies the layer's current value by the given factors rather than replacing it, so any scale
 * already set on the layer is kept.
 */
class GraphicsLayerScaleBlock2(
    private val scaleX: Float,
    private val scaleY: Float,
    private val alpha: Float,
    private val transformOrigin: Long
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.p(graphicsLayerScope.b() * scaleX)
        graphicsLayerScope.t(graphicsLayerScope.b() * scaleY)
        graphicsLayerScope.n(transformOrigin)
        graphicsLayerScope.f(alpha)
    }
}
