/*
 * Handles changes on the hour wheel or the AM/PM wheel of a time picker. Both branches map the
 * wheel index to a value, build a 24-hour LocalTime, and clamp it into minTime..maxTime. They then
 * work out the period and all three wheel indexes again from the clamped time before calling
 * onTimeChanged. This matters because clamping can change a part of the time the user did not
 * touch.
 */
package app.ampm

import androidx.compose.runtime.MutableState
import java.time.LocalTime

// mode 0 handles the hour wheel, any other mode the AM/PM wheel
class TimeWheelChangeListener(
    private val mode: Int,
    private val hours: List<HourItem>,
    private val format: TimeFormat,
    private val minTime: LocalTime,
    private val maxTime: LocalTime,
    private val amPmOptions: List<AmPmOption>,
    private val minuteOptions: List<MinuteItem>,
    private val onTimeChanged: (TimeSelection, TimeFormat) -> Unit,
    private val selectedTime: MutableState<LocalTime>,
    private val selectedAmPm: MutableState<AmPmOption>,
    private val hourIndex: MutableState<Int>,
    private val minuteIndex: MutableState<Int>,
    private val amPmIndex: MutableState<Int>
) : (Int) -> Any {

    override fun invoke(value: Int): Any {
        when (mode) {
            0 -> {
                // The value is matched against each item's index field. If no item matches,
                // nothing changes and the current hourIndex is returned.
                val hourValue = hours.firstOrNull { it.index == value }?.value
                if (hourValue != null) {

                    val resolvedHour =
                        if (format == TimeFormat.AM_PM) {
                            // In AM_PM format the wheel gives a display hour, so toTwentyFourHour
                            // combines it with the stored meridiem and the current minute.
                            val currentMeridiem: AmPmOption =
                            selectedAmPm.value
                            toTwentyFourHour(
                                hourValue,
                                selectedTime.value.minute,
                                currentMeridiem.value
                            )
                        } else {
                            // In other formats the wheel value is used directly as the 24-hour
                            // hour.
                            hourValue
                        }

                    // withHour keeps the minute before clamping. For example, with minTime 09:00,
                    // picking hour 8 at minute 30 gives 08:30, which coerceIn raises to 09:00, so
                    // the minute changes too.
                    selectedTime.value =
                        selectedTime.value.withHour(resolvedHour).coerceIn(minTime, maxTime)
                    val meridiem =
                        selectedTime.value.toPeriod()

                    // Falls back to the first option when none matches the period. amPmOptions
                    // must not be empty, or [0] throws.
                    selectedAmPm.value =
                        amPmOptions.firstOrNull { it.value == meridiem } ?: amPmOptions[0]

                    // indexOfFirst gives -1 when no hour item matches the clamped time.
                    hourIndex.value = hours.indexOfFirst {
                        it.value ==
                            if (format == TimeFormat.AM_PM) {
                                toDisplayHour(selectedTime.value)
                            } else {
                                selectedTime.value.hour
                            }
                    }
                    minuteIndex.value = minuteOptions.indexOfFirst { it.value == selectedTime.value.minute }
                    amPmIndex.value = amPmOptions.indexOfFirst { it.value == selectedTime.value.toPeriod() }

                    onTimeChanged(
                        HourSelection(selectedTime.value , hourIndex.value) ,
                        format
                    )
                }
                // This can differ from value when clamping moved the hour.
                return hourIndex.value
            }

            else -> {
                // The AM/PM branch uses the same index-field lookup and skips everything when no
                // option matches.
                val selectedMeridiem = amPmOptions.firstOrNull { it.index == value }?.value

                if (selectedMeridiem != null) {
                    // Keeps the displayed hour and the minute and swaps only the period, then
                    // clamps. A switch that leaves the range lands on minTime or maxTime instead.
                    selectedTime.value =
                        selectedTime.value.let { current ->
                            current.withHour(
                                toTwentyFourHour(
                                    toDisplayHour(current),
                                    current.minute,
                                    selectedMeridiem
                                )
                            )
                        }.coerceIn(minTime, maxTime)
                    selectedAmPm.value =
                        amPmOptions.firstOrNull { it.value == selectedTime.value.toPeriod() }
                            ?: amPmOptions[0]

                    // Unlike the hour branch, this matches hours by toDisplayHour whatever the
                    // format.
                    hourIndex.value = hours.indexOfFirst {
                        it.value == toDisplayHour(selectedTime.value)
                    }
                    minuteIndex.value = minuteOptions.indexOfFirst { it.value == selectedTime.value.minute }
                    amPmIndex.value = amPmOptions.indexOfFirst { it.value == selectedTime.value.toPeriod() }
                    // The reported HourSelection carries the AM/PM index rather than the hour
                    // index.
                    onTimeChanged(
                        HourSelection(selectedTime.value , amPmIndex.value) ,
                        format
                    )
                }

                // This can differ from value when clamping pushed the time back into the other
                // period.
                return amPmIndex.value
            }
        }
    }
}
