/*
 * Builds change callbacks for sliders that snap each input to the nearest step counted from min,
 * clamp it, store it in the given state and report it as a range.
 */
package app.bottomsheet

import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.SliderModel
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

// Snaps the new value to the model's step and keeps it within min..max
fun sliderValueChangeHandler(
    model: SliderModel,
    onValueChange: (ClosedFloatingPointRange<Float>) -> Unit,
    value: MutableState<Float>
): (Float) -> Unit = { newValue ->
    val steps = ((newValue - model.min) / model.step).roundToInt()
    val snapped = model.min + model.step * steps
    value.value = min(model.max.toFloat(), max(model.min.toFloat(), snapped.toFloat()))
    onValueChange(value.value..value.value)
}

// Snaps both ends to the model's step, keeps at least requiredMinRange between them
// and keeps the range within min..max
fun sliderRangeChangeHandler(
    model: SliderModel,
    onValueChange: (ClosedFloatingPointRange<Float>) -> Unit,
    range: MutableState<ClosedFloatingPointRange<Float>>
): (ClosedFloatingPointRange<Float>) -> Unit = { newRange ->
    val startSteps = ((newRange.start - model.min) / model.step).roundToInt()
    var start = model.min + model.step * startSteps
    val endSteps = ((newRange.endInclusive - model.min) / model.step).roundToInt()
    var end = model.min + model.step * endSteps

    if (end - start < model.requiredMinRange) {
        // Which end moved is judged against the stored range: if start is unchanged and end
        // changed, end is pushed out, otherwise start is pulled back. Example: min 0, step 5,
        // required 10, stored 20..40, new 20..27 snaps to 20..25, so end becomes 30.
        if (range.value.start == start.toFloat()) {
            if (range.value.endInclusive != end.toFloat()) {
                end = start + model.requiredMinRange
            }
        } else {
            start = end - model.requiredMinRange
        }
    }
    if (end > model.max) {
        end = model.max
        start = max(model.min, end - model.requiredMinRange)
    }
    if (start < model.min) {
        start = model.min
        end = min(model.max, start + model.requiredMinRange)
    }

    range.value = start.toFloat()..end.toFloat()
    onValueChange(range.value)
}
