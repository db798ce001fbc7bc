package app.ampm

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.RangeSlider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.TextModel

/**
 * A two-thumb slider for a "range" picker over min_val..max_val, starting at current_val
 * ("start-end", clamped to the bounds) and moving in steps of step; the label shows the range and
 * every move reports it.
 */
@Composable
fun SliderRange(
    model: PickerModel,
    onRangeChange: (ClosedFloatingPointRange<Float>) -> Unit = {}
) {
    val min = model.minVal?.toFloatOrNull() ?: 0f
    val max = model.maxVal?.toFloatOrNull() ?: min
    val start = model.currentVal?.split("-")?.mapNotNull { it.trim().toFloatOrNull() }.orEmpty()
    val range = remember { mutableStateOf((start.getOrNull(0) ?: min).coerceIn(min, max)..(start.getOrNull(1) ?: max).coerceIn(min, max)) }
    // The stops between the ends, so a step of 5 over 0..100 gives 19 of them; step 1 or less is continuous.
    val steps = if (model.step > 1) ((max - min) / model.step).toInt() - 1 else 0

    Column {
        ComponentRenderer.renderText((model.properties.label ?: TextModel()).copy(text = "${range.value.start.toInt()} - ${range.value.endInclusive.toInt()}"))
        RangeSlider(
            value = range.value,
            onValueChange = {
                range.value = it
                onRangeChange(it)
            },
            modifier = Modifier.fillMaxWidth(),
            valueRange = min..max,
            steps = steps.coerceAtLeast(0),
        )
    }
}
