/*
 * Handles a change on the minute wheel. It looks up the minute for the wheel's index, moves the
 * shared selected time to that minute and clamps it into minTime..maxTime. It then works out the
 * hour, minute and AM/PM wheel indexes again from the clamped time and reports a MinuteSelection.
 * Clamping can change the hour or period as well, so no index is copied straight from the wheel
 * value.
 */
package app.ampm

import androidx.compose.runtime.MutableState
import java.time.LocalTime

class MinuteWheelChangeListener(
    private val minuteItems: List<MinuteItem>,
    private val minTime: LocalTime,
    private val maxTime: LocalTime,
    private val hourItems: List<HourItem>,
    private val amPmOptions: List<AmPmOption>,
    private val onTimeChanged: (TimeSelection, TimeFormat) -> Unit,
    private val format: TimeFormat,
    private val selectedTime: MutableState<LocalTime>,
    private val hourIndex: MutableState<Int>,
    private val minuteIndex: MutableState<Int>,
    private val amPmIndex: MutableState<Int>
) : (Int) -> Any {

    override fun invoke(value: Int): Any {
        // The value is matched against each item's index field, not its list position. If no item
        // matches, nothing changes and the current minute index is returned.
        val minuteValue = minuteItems.firstOrNull { it.index == value }?.value
        if (minuteValue != null) {
            selectedTime.value =
                selectedTime.value.withMinute(minuteValue).coerceIn(minTime, maxTime)
            // In AM_PM format the wheel is matched against toDisplayHour of the time, otherwise
            // against the 24-hour hour. indexOfFirst gives -1 when nothing matches.
            hourIndex.value = hourItems.indexOfFirst {
                it.value ==
                    if (format == TimeFormat.AM_PM) {
                        toDisplayHour(selectedTime.value)
                    } else {
                        selectedTime.value.hour
                    }
            }
            minuteIndex.value = minuteItems.indexOfFirst { it.value == selectedTime.value.minute }
            amPmIndex.value =
                amPmOptions.indexOfFirst { it.value == selectedTime.value.toPeriod() }
            onTimeChanged(
                MinuteSelection(selectedTime.value , minuteIndex.value),
                format
            )
        }
        // This can differ from value when clamping moved the minute.
        return minuteIndex.value
    }
}
