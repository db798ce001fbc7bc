/*
 * A Compose Shape that returns a prebuilt Android path as a generic outline, ignoring size, layout
 * direction and density, so the path is never rescaled or mirrored.
 */
package app.bottomsheet

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class ShapeOutlineFactory(private val shape: AndroidPath) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        return Outline.Generic(shape)
    }
}
