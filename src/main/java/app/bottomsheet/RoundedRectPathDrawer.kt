/*
 * Shape-path builder that outlines a band across the full width, from the top edge down to p
 * pixels; layout direction is not used.
 */
package app.bottomsheet

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection

class RoundedRectPathDrawer(val p: Float) : Function3<Path, Size, LayoutDirection, Unit> {
    override fun invoke(builder: Path, size: Size, layoutDirection: LayoutDirection) {
        builder.moveTo(0f, 0f)
        builder.lineTo(size.width, 0f)
        // With width 400 and p 2, the path is a 400 by 2 rectangle at the top.
        builder.lineTo(size.width, p)
        builder.lineTo(0f, p)
        builder.close()
    }
}
