package app.ampm

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.palette.ColorLongs
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.TextStyle
import java.util.Locale

/**
 * Day, month and year wheels for a "date" picker. Bounds and start come from min_val, max_val and
 * current_val (yyyy-MM-dd or dd MM yyyy); a settled wheel reports the date it makes when it lies within the
 * bounds, a day past the month's end is cut to its last day.
 */
@Composable
fun DatePicker(
    model: PickerModel,
    onDateSelected: (LocalDate) -> Unit = {}
) {
    val minDate = model.minVal.parseDate(LocalDate.now().minusYears(100))
    val maxDate = model.maxVal.parseDate(LocalDate.now())
    val currentDate = model.currentVal.parseDate(maxDate).coerceIn(minDate, maxDate)

    val labelStyle = model.properties.label ?: TextModel()
    val selectorLabelStyle = model.properties.selectorLabel ?: TextModel()
    val wheelSize = DpSize(scaledWidth(312.0) / 3, scaledHeight(239.0))
    val wheelStyle = SelectorStyle(false, RoundedCornerShape(32.dp), ColorLongs.selectorBackground, BorderStroke(1.dp, ColorLongs.wheelBorder))

    val days = (1..31).map { Year(it.toString().padStart(2, '0'), it, it - 1) }
    val months = (1..12).map { Year(java.time.Month.of(it).getDisplayName(TextStyle.SHORT, Locale.getDefault()), it, it - 1) }
    val years = (minDate.year..maxDate.year).mapIndexed { index, year -> Year(year.toString(), year, index) }

    val selectedDay = remember { mutableStateOf(currentDate.dayOfMonth - 1) }
    val selectedMonth = remember { mutableStateOf(currentDate.monthValue - 1) }
    val selectedYear = remember { mutableStateOf(currentDate.year - minDate.year) }

    // Builds the date from the three wheels and reports it when it is inside the bounds.
    val report = {
        val yearMonth = java.time.YearMonth.of(years[selectedYear.value].value, months[selectedMonth.value].value)
        val date = yearMonth.atDay(minOf(days[selectedDay.value].value, yearMonth.lengthOfMonth()))
        if (!date.isBefore(minDate) && !date.isAfter(maxDate)) onDateSelected(date)
    }

    Row {
        listOf(days to selectedDay, months to selectedMonth, years to selectedYear).forEach { (items, selected) ->
            WheelPicker(
                model = model,
                selectedIndex = selected.value,
                itemCount = items.size,
                visibleCount = 5,
                size = wheelSize,
                selectorStyle = wheelStyle,
                onSelect = { index ->
                    selected.value = index
                    report()
                    // null: the wheel stays where it snapped.
                    null
                },
                content = { index ->
                    val style = if (index == selected.value) selectorLabelStyle else labelStyle
                    ComponentRenderer.renderText(style.copy(text = items[index].text))
                }
            )
        }
    }
}

// ISO yyyy-MM-dd or "dd MM yyyy" (the form a picked date is sent in); a missing or unreadable value gives the fallback.
private fun String?.parseDate(fallback: LocalDate): LocalDate = if (this == null) fallback else
    listOf(DateTimeFormatter.ISO_LOCAL_DATE, DateTimeFormatter.ofPattern("dd MM yyyy")).firstNotNullOfOrNull { format ->
        try { LocalDate.parse(trim(), format) } catch (e: DateTimeParseException) { null }
    } ?: fallback
