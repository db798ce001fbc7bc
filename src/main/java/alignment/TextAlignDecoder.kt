package alignment

import androidx.compose.ui.text.style.TextAlign

/**
 * A text model's alignment name as a TextAlign, ignoring case; unknown names align to the start,
 * the models' default.
 */
fun String.toTextAlign(): TextAlign = when (lowercase()) {
    "center" -> TextAlign.Center
    "end" -> TextAlign.End
    "justify" -> TextAlign.Justify
    "left" -> TextAlign.Left
    "right" -> TextAlign.Right
    else -> TextAlign.Start
}
