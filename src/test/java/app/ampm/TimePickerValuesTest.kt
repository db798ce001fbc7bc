package app.ampm

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalTime

/** The hour, minute and AM/PM wheels of the time picker and the times they produce. */
class TimePickerValuesTest {
    private val hours = (1..12).map { HourItem(it.toString().padStart(2, '0'), it, it - 1) }
    private val minutes = (0 until 60 step 15).map { MinuteItem(it.toString().padStart(2, '0'), it, it / 15) }
    private val amPm = listOf(AmPmOption("AM", Period.AM, 0), AmPmOption("PM", Period.PM, 1))

    @Test
    fun twentyFourHourTimesShowOnTheTwelveHourWheel() {
        assertEquals(12, toDisplayHour(LocalTime.of(0, 30)))
        assertEquals(9, toDisplayHour(LocalTime.of(9, 0)))
        assertEquals(12, toDisplayHour(LocalTime.of(12, 0)))
        assertEquals(1, toDisplayHour(LocalTime.of(13, 5)))
        assertEquals(11, toDisplayHour(LocalTime.of(23, 59)))
    }

    private class Wheels(time: LocalTime, period: AmPmOption) {
        val selected = mutableStateOf(time)
        val amPm = mutableStateOf(period)
        val hourIndex = mutableStateOf(-1)
        val minuteIndex = mutableStateOf(-1)
        val amPmIndex = mutableStateOf(-1)
        val reported = mutableListOf<TimeSelection>()
    }

    private fun hourWheel(w: Wheels, mode: Int, min: LocalTime = LocalTime.MIN, max: LocalTime = LocalTime.MAX) =
        TimeWheelChangeListener(
            mode, hours, TimeFormat.AM_PM, min, max, amPm, minutes, { s, _ -> w.reported.add(s) },
            w.selected, w.amPm, w.hourIndex, w.minuteIndex, w.amPmIndex,
        )

    @Test
    fun theHourWheelKeepsTheMeridiemAndTheAmPmWheelKeepsTheHour() {
        val w = Wheels(LocalTime.of(14, 15), amPm[1])
        // Row 2 is hour 3; with PM selected that is 15:15.
        assertEquals(2, hourWheel(w, 0)(2))
        assertEquals(LocalTime.of(15, 15), w.selected.value)
        assertEquals(1, w.amPmIndex.value)
        assertEquals(1, w.minuteIndex.value)
        assertTrue(w.reported.single() is HourSelection)

        // Switching to AM keeps 3:15.
        assertEquals(0, hourWheel(w, 1)(0))
        assertEquals(LocalTime.of(3, 15), w.selected.value)
        assertEquals(Period.AM, w.amPm.value.value)

        // 12 AM is midnight.
        hourWheel(w, 0)(11)
        assertEquals(LocalTime.of(0, 15), w.selected.value)
        assertEquals(11, w.hourIndex.value)
    }

    @Test
    fun picksOutsideTheRangeAreClampedIntoIt() {
        val w = Wheels(LocalTime.of(17, 0), amPm[1])
        val max = LocalTime.of(18, 30)
        // 6 PM + minute 45 is past 18:30, so the time is pulled back to 18:30.
        hourWheel(w, 0, max = max)(5)
        assertEquals(LocalTime.of(18, 0), w.selected.value)
        val minuteWheel = MinuteWheelChangeListener(
            minutes, LocalTime.MIN, max, hours, amPm, { s, _ -> w.reported.add(s) }, TimeFormat.AM_PM,
            w.selected, w.hourIndex, w.minuteIndex, w.amPmIndex,
        )
        assertEquals(2, minuteWheel(3))
        assertEquals(max, w.selected.value)
        assertEquals(5, w.hourIndex.value)
        assertTrue(w.reported.last() is MinuteSelection)
        assertEquals(max, w.reported.last().time)

        // An unknown row changes nothing.
        assertEquals(2, minuteWheel(99))
        assertEquals(max, w.selected.value)
    }
}
