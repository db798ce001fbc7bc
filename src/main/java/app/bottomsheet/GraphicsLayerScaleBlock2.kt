/*
 * A graphics layer block that multiplies the layer's current scale by the given factors, while it
 * replaces the transform origin and alpha outright.
 */
package app.bottomsheet

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class GraphicsLayerScaleBlock2(
    private val scaleX: Float,
    private val scaleY: Float,
    private val alpha: Float,
    private val transformOrigin: TransformOrigin
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.scaleX = graphicsLayerScope.scaleX * scaleX
        graphicsLayerScope.scaleY = graphicsLayerScope.scaleY * scaleY
        graphicsLayerScope.transformOrigin = transformOrigin
        graphicsLayerScope.alpha = alpha
    }
}
