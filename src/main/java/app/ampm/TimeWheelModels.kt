package app.ampm

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.palette.ColorLongs
import java.time.LocalTime

/** The half of the day on a 12-hour wheel. */
enum class Period { AM, PM }

/** Whether the time wheels show 24 hours, or 12 hours with an AM/PM wheel. */
enum class TimeFormat { HOUR_24, AM_PM }

/** An hour row of the wheel: its label, its hour value and its row index. */
data class HourItem(val text: String, val value: Int, val index: Int)

/** A minute row of the wheel: its label, its minute value and its row index. */
data class MinuteItem(val text: String, val value: Int, val index: Int)

/** The time a wheel settled on, with the row index of the wheel that moved. */
sealed class TimeSelection(val time: LocalTime, val index: Int)

/** Reported by the hour (or AM/PM) wheel. */
class HourSelection(time: LocalTime, index: Int) : TimeSelection(time, index)

/** Reported by the minute wheel. */
class MinuteSelection(time: LocalTime, index: Int) : TimeSelection(time, index)

/** How the selector band behind the centre row of a wheel is drawn, each part readable as a State. */
class SelectorStyle(
    visible: Boolean,
    shape: Shape,
    color: Color,
    border: BorderStroke?,
) {
    private val visible = mutableStateOf(visible)
    private val shape = mutableStateOf(shape)
    private val color = mutableStateOf(color)
    private val border = mutableStateOf(border)

    fun visible(): State<Boolean> = visible
    fun shape(): State<Shape> = shape
    fun color(): State<Color> = color
    fun border(): State<BorderStroke?> = border
}

/** A visible pill-shaped selector in the theme's selector colors. */
@Composable
fun defaultSelectorStyle(): SelectorStyle = remember {
    SelectorStyle(true, RoundedCornerShape(16.dp), ColorLongs.selectorBackground, BorderStroke(1.dp, ColorLongs.wheelBorder))
}
