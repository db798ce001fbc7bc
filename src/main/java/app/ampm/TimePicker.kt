/*
 * Renders a 12-hour time picker as hour, minute and AM/PM wheels over a highlighted selection
 * band, with a colon label laid on top. The model's min, current and max strings are parsed into
 * LocalTime values, and the current value becomes a starting index for each wheel. Each wheel's
 * onSelect stores its new index and rebuilds a 24-hour time from all three selections through
 * toTwentyFourHour. Only when that time lies inside the inclusive range does it commit
 * selectedTime and report the time and period to contentProvider. A committed change then copies
 * the working indices into the separate indices the wheels are drawn from.
 */
package app.ampm

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.palette.ColorLongs
import app.textfield.ComponentRenderer

import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.getCornerRadiusInDp

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale

@Composable
fun TimePicker(
    model: PickerModel,
    contentProvider: (LocalTime, Period) -> Unit = { _, _ -> }
) {
    // A missing or unparsable bound becomes the current clock time, seconds included, and these
    // exact values are later compared with each candidate time.
    val minTime = (model.minVal.parseTime() )
    val maxTime = (model.maxVal.parseTime() )
    // When either bound fails to parse, parseTime returns the current clock time, so the range can
    // shrink to a single moment; coerceIn is skipped if minTime ends up later than maxTime.
    val currentTime = model.currentVal.parseTime().let { if (minTime <= maxTime) it.coerceIn(minTime, maxTime) else it }

    val totalWidthDp = scaledWidth(312.0)
    val totalHeightDp = scaledHeight(239.0)

    val size = DpSize(totalWidthDp, totalHeightDp)

// props may be null, and each style below then falls back to a default: an empty TextModel, the
// palette selector background, zero corner radius and stroke width, and a gray stroke.
val props=model.properties

    val labelStyle = props?.label ?: TextModel()
    val selectorLabelStyle = props?.selectorLabel ?: TextModel()


    val selectorColor = props?.selectorBgColor?.color ?: ColorLongs.selectorBackground

    val cornerRadius = props?.selectorBorder?.let { getCornerRadiusInDp(it.cornerRadius).dp } ?: 0.dp
    val shape = RoundedCornerShape(cornerRadius)

    val strokeWidth = props?.selectorBorder?.width?.dp ?: 0.dp
    val strokeColor = props?.selectorBorder?.color?.color ?: Color.Gray

    val stroke = BorderStroke(strokeWidth, strokeColor)
    // One band shared by all three wheels; its shape is reused for the ColorSwatch further down.
    val highlightBox = SelectorStyle(true, shape, selectorColor, stroke)

    // Holds the last committed time. It changes only when an onSelect passes the range check, and
    // that change restarts the LaunchedEffect below.
    val selectedTime = remember { mutableStateOf(currentTime.truncatedTo(ChronoUnit.MINUTES)) }


    //  defaults
    val timeFormat = TimeFormat.AM_PM
    // step must be positive, because Kotlin's step throws IllegalArgumentException otherwise. With
    // step 15 the minute wheel holds 00, 15, 30 and 45 at indices 0 to 3; with step 7 it holds
    // nine entries ending at 56.
    val interval = model.step

    // Hours list
    val hours = (1..12).map { hour ->
        val label = hour.toString().padStart(2, '0')
        // The index is the hour minus one, so 01 sits at index 0 and 12 at index 11.
        HourItem(label, hour, hour - 1)
    }

    // Minutes list
    val minutes = (0 until 60 step interval).map { m ->
        MinuteItem(m.toString().padStart(2, '0'), m, m / interval)
    }

    // Am Pm options
    val amPmOptions = listOf(
        AmPmOption("AM", Period.AM, 0),
        AmPmOption("PM", Period.PM, 1),
    )

    //  current selections
    val selectedHourIndex = remember {
        // toDisplayHour maps 00:30 to 12, found at index 11, and 15:20 to 3, found at index 2.
        mutableStateOf(hours.indexOfFirst { it.value == toDisplayHour(currentTime) })
    }

    // The wheel is drawn from this copy. selectedHourIndex changes on every scroll, but this copy
    // changes only when the LaunchedEffect runs; the minute and AM/PM pairs below work the same
    // way.
    val selektedHourIndex = remember { mutableStateOf( selectedHourIndex.value) }

    val selectedMinuteIndex = remember {
        // Only minutes that fall on a multiple of step have an entry; with step 15 and a current
        // time of 10:07 the last entry not after the minute, 00, is chosen.
        mutableStateOf(minutes.indexOfLast { it.value <= currentTime.minute })
    }

    val selektedMinuteIndex = remember { mutableStateOf( selectedMinuteIndex.value) }

    val selectedAmPmIndex = remember {
        // toPeriod gives AM for hours 0 to 11, which is index 0, and PM for 12 to 23, which is
        // index 1.
        mutableStateOf(amPmOptions.indexOfFirst { it.value == currentTime.toPeriod() })
    }

    val selektedAmPmIndex = remember { mutableStateOf( selectedAmPmIndex.value) }

    // Keep the wheels in step with the chosen time
    LaunchedEffect(selectedTime.value) {
        // A selection outside the range still moves the working index but leaves selectedTime as
        // it was, so this effect does not restart and the drawn index keeps its old value.
        selektedHourIndex.value = selectedHourIndex.value
        selektedMinuteIndex.value = selectedMinuteIndex.value
        selektedAmPmIndex.value = selectedAmPmIndex.value
    }

    val selectedAmPmOption = remember {
        // Tracks the same choice as selectedAmPmIndex, and both are set together in the AM/PM
        // onSelect. The hour wheel reads the period it reports from here.
        mutableStateOf(amPmOptions.find { it.value == currentTime.toPeriod() } ?: amPmOptions[0])
    }

    // Each of the three wheels takes a third of the total width and the full height.
    val pickerItemSize = DpSize(size.width / 3, size.height)

    // ============================================================================
    // MAIN UI RENDERING
    // ============================================================================

    Box(
        modifier = Modifier,
        contentAlignment = Alignment.Center
    ) {

        // Highlight box overlay
        if (highlightBox.visible().value) {
            // Composed first inside the Box, so the Row of wheels paints over this band.
            Surface(
                modifier = Modifier.size(width = size.width, height = scaledHeight(60.0)),
                shape = highlightBox.shape().value,
                color = highlightBox.color().value,
                border = highlightBox.border().value
            ) {}
        }

        Row {
            // Hour section
            WheelPicker(
                modifier = Modifier,
                model = model,
                itemCount = hours.map { it.text }.size,
                selectedIndex = selektedHourIndex.value,
                visibleCount = 5,
                size = pickerItemSize,
                selectorStyle = SelectorStyle(false, RoundedCornerShape(32.dp), ColorLongs.selectorBackground, BorderStroke(1.dp, ColorLongs.wheelBorder)),
                contentAlignment = Alignment.CenterEnd,
                onSelect = { index ->
                    selectedHourIndex.value = index
                    val period = selectedAmPmOption.value.value
                    val selectedMinute = minutes[selectedMinuteIndex.value].value
                    val selectedHour24 = if (timeFormat == TimeFormat.AM_PM) {
                        // Example: hour 3 at index 2, minute 30 and PM give toTwentyFourHour(3,
                        // 30, PM) = 15, so 15:30 is tested against minTime and maxTime.
                        toTwentyFourHour(hours[index].value, selectedMinute, amPmOptions[selectedAmPmIndex.value].value)
                    } else {
                        hours[index].value
                    }
                    val newSelectedTime = LocalTime.of(selectedHour24, selectedMinute)
                    if (isBetween(newSelectedTime, minTime, maxTime)) {
                        selectedTime.value = newSelectedTime.truncatedTo(ChronoUnit.MINUTES)
                        contentProvider(newSelectedTime, period)
                    }
                    // null: the wheel stays where it snapped.
                    null
                },
                content = { index ->
                    val style = if (index == selectedHourIndex.value) selectorLabelStyle else labelStyle
                    ComponentRenderer.renderText(style.copy(text = hours[index].text))
                },
            )

            // Minute section
            WheelPicker(
                modifier = Modifier,
                model = model,
                itemCount = minutes.map { it.text }.size,
                selectedIndex = selektedMinuteIndex.value,
                visibleCount = 5,
                size = pickerItemSize,
                selectorStyle = SelectorStyle(false, RoundedCornerShape(32.dp), ColorLongs.selectorBackground, BorderStroke(1.dp, ColorLongs.wheelBorder)),
                onSelect = { index ->
                    selectedMinuteIndex.value = index
                    val period = amPmOptions[selectedAmPmIndex.value].value
                    val selectedMinute = minutes[index].value
                    val selectedHour24 = if (timeFormat == TimeFormat.AM_PM) {
                        // The hour and period stay as they are. For example, hour 12, AM and
                        // minute 45 give hour 0, so the candidate is 00:45.
                        toTwentyFourHour(hours[selectedHourIndex.value].value, selectedMinute, period)
                    } else {
                        hours[selectedHourIndex.value].value
                    }
                    val newSelectedTime = LocalTime.of(selectedHour24, selectedMinute)
                    if (isBetween(newSelectedTime, minTime, maxTime)) {
                        selectedTime.value = newSelectedTime.truncatedTo(ChronoUnit.MINUTES)
                        contentProvider(newSelectedTime, period)
                    }
                    // null: the wheel stays where it snapped.
                    null
                },
                content = { index ->
                    val style = if (index == selectedMinuteIndex.value) selectorLabelStyle else labelStyle
                    ComponentRenderer.renderText(style.copy(text = minutes[index].text))
                }
            )

            // AM/PM section
            if (timeFormat == TimeFormat.AM_PM) {
                WheelPicker(
                    modifier = Modifier,
                    model = model,
                    itemCount = amPmOptions.map { it.text }.size,
                    selectedIndex = selektedAmPmIndex.value,
                    visibleCount = 5,
                    size = pickerItemSize,
                    selectorStyle = SelectorStyle(false, RoundedCornerShape(32.dp), ColorLongs.selectorBackground, BorderStroke(1.dp, ColorLongs.wheelBorder)),
                    contentAlignment = Alignment.CenterStart,
                    onSelect = { index ->
                        selectedAmPmIndex.value = index
                        selectedAmPmOption.value = amPmOptions[index]
                        val period = amPmOptions[index].value
                        val selectedMinute = minutes[selectedMinuteIndex.value].value
                        val selectedHour24 = if (timeFormat == TimeFormat.AM_PM) {
                            // Switching period keeps the hour and minute: 07:15 becomes 19:15
                            // under PM, and that time is rejected if maxTime is earlier.
                            toTwentyFourHour(hours[selectedHourIndex.value].value, selectedMinute, period)
                        } else {
                            hours[selectedHourIndex.value].value
                        }
                        val newSelectedTime = LocalTime.of(selectedHour24, selectedMinute)
                        if (isBetween(newSelectedTime, minTime, maxTime)) {
                            selectedTime.value = newSelectedTime.truncatedTo(ChronoUnit.MINUTES)
                            contentProvider(newSelectedTime, period)
                        }
                        // null: the wheel stays where it snapped.
                        null
                    },
                    content = { index ->
                        val style = if (index == selectedAmPmIndex.value) selectorLabelStyle else labelStyle
                        ComponentRenderer.renderText(style.copy(text = amPmOptions[index].text))
                    }
                )
            }
        }

        // matchParentSize gives it the whole Box area, and because it is composed after the Row it
        // draws above the wheels.
        ColorSwatch(Modifier.matchParentSize(), model.properties!!.bgColor, 60.0, highlightBox.shape().value)

        // Composed last, so the colon, drawn in the selector label style at font size 16, sits
        // above everything else.
        Box(
            modifier = Modifier
                .size(width = size.width * 0.80833334f, height = size.height / 3)
                .align(if (timeFormat == TimeFormat.HOUR_24) Alignment.Center else Alignment.CenterStart),
            contentAlignment = Alignment.Center
        ) {
            val font = selectorLabelStyle.font
            ComponentRenderer.renderText(selectorLabelStyle.copy(text = ":", font = font.copy(size = 16.0)))
        }
    }

}

/**
 * 12 AM maps to 0 and 12 PM stays 12. Other hours keep their value under AM and gain 12 under PM,
 * so 7 PM gives 19. The minute test holds for every valid minute.
 */
internal fun toTwentyFourHour(hour: Int, minute: Int, period: Period): Int = when (period) {
    Period.AM -> if (hour == 12 && minute <= 59) 0 else hour
    Period.PM -> if (hour == 12 && minute <= 59) hour else hour + 12
}

internal fun LocalTime.toPeriod(): Period = if (hour > 11) Period.PM else Period.AM

/**
 * Inclusive at both ends with no wrap past midnight, so a start later than the end rejects every
 * time.
 */
private fun isBetween(time: LocalTime, start: LocalTime, end: LocalTime): Boolean =
    time >= start && time <= end

// Maps a 24-hour time to the hour shown on a 12-hour wheel.
fun toDisplayHour(localTime: LocalTime): Int {
    // The midnight hour shows as 12, so 00:40 gives 12.
    if (isBetween(localTime, LocalTime.of(0, 0), LocalTime.of(0, 59))) {
        return localTime.hour + 12
    }
    if (isBetween(localTime, LocalTime.of(1, 0), LocalTime.of(11, 59))) {
        return localTime.hour
    }
    if (isBetween(localTime, LocalTime.of(12, 0), LocalTime.of(12, 59))) {
        return localTime.hour
    }
    // Afternoon and evening hours lose 12, so 18:05 shows as 6.
    if (isBetween(localTime, LocalTime.of(13, 0), LocalTime.of(23, 59))) {
        return localTime.hour - 12
    }
    return localTime.hour
}

// Tries each known pattern in upper and lower case; falls back to the current time.
private fun String?.parseTime(): LocalTime {
    // The first pattern that parses wins. The list covers zero-padded 12-hour times with and
    // without a space before the marker, 24-hour HH:mm, and unpadded 12-hour forms.
    val formatters = listOf(
        DateTimeFormatter.ofPattern("hh:mma"),
        DateTimeFormatter.ofPattern("HH:mm"),
        DateTimeFormatter.ofPattern("hh:mm a"),
        DateTimeFormatter.ofPattern("h:ma"),
        DateTimeFormatter.ofPattern("h:m a")
    )
    if (this != null) {
        for (formatter in formatters) {
            try {
                // AM/PM text is matched case-sensitively by these formatters, which is why both
                // cases are tried. Trimming lets " 18:30 " parse through HH:mm.
                return LocalTime.parse(trim().uppercase(Locale.ROOT), formatter)
            } catch (e: DateTimeParseException) {
                try {
                    return LocalTime.parse(trim().lowercase(Locale.ROOT), formatter)
                } catch (e: DateTimeParseException) {
                    continue
                }
            }
        }
    }
    // Null input also reaches this line, and the result carries the current seconds and
    // nanoseconds.
    return LocalTime.now()
}
