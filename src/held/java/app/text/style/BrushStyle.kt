package app.text.style

import app.graphics.BrushValue
import app.graphics.ColorValue

/**
 * Text foreground style backed by a brush with an alpha value.
 */
data class BrushStyle(override val value: BrushValue, override val alpha: Float) : Brush {
    /**
     * Always unspecified: the brush, not a solid color, supplies the paint.
     */
    override val color: Long get() = ColorValue.Unspecified
}
