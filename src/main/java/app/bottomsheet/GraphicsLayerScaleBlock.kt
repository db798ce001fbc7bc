/*
 * Graphics-layer block that sets alpha from p and horizontal scale from value each time it runs,
 * scaling about the layer's centre.
 */
package app.bottomsheet

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

class GraphicsLayerScaleBlock(val p: State<Float>, val value: State<Float>, val i: Int) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(modifier: GraphicsLayerScope) {
        modifier.transformOrigin = TransformOrigin.Center
        modifier.alpha = p.value
        // Only scaleX is set, so the layer's height is unchanged.
        modifier.scaleX = value.value
    }
}
