package app.text.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush

/**
 * Text foreground style backed by a brush with an alpha value.
 */
data class BrushStyle(override val value: ShaderBrush, override val alpha: Float) : Brush {
    /**
     * Always unspecified: the brush, not a solid color, supplies the paint.
     */
    override val color: Long get() = Color.Unspecified.value.toLong()
}
