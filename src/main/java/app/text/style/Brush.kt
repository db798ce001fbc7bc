package app.text.style

import androidx.compose.ui.graphics.ShaderBrush

/**
 * Text foreground style: a brush or a solid color (packed as a Long), with an alpha value.
 */
interface Brush {
    val value: ShaderBrush?
    val alpha: Float
    val color: Long
}
