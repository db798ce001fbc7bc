/*
 * Wraps one picker in a Box styled from the model's shape, color and border, and chooses a date,
 * time or range picker from the model's type string. Each picked value is forwarded to
 * onValueChange as Any.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyShape
import app.ampm.TimePicker
import app.ampm.DatePicker
import app.ampm.SliderRange

@Composable
fun PickerField(
    model: PickerModel,
    onValueChange: (Any) -> Unit
) {

    Box(
        modifier = Modifier
            .applyShape(model.properties.border)
            .applyColor(model.properties.bgColor)
            .applyBorder(model.properties.border)
    ) {
        // An unrecognized type string draws only the empty styled box and never calls
        // onValueChange.
        when (model.type) {
            "date" -> {
                DatePicker(
                    model = model,
                    onDateSelected = { onValueChange(it) }
                )
            }
            "time" -> {
                TimePicker(
                    model = model,
                    contentProvider = { time, _ -> onValueChange(time.hour to time.minute) }
                )
            }
            "range" -> {
                SliderRange(
                    model = model,
                    onRangeChange = { onValueChange(it) }
                )
            }

        }
    }
}
