package app.bottomsheet

import androidx.compose.runtime.mutableStateOf
import com.renvobex.juleo.models.dataModels.components.SliderModel
import org.junit.Assert.assertEquals
import org.junit.Test

class SliderRangeChangeHandlerTest {
    private val model = SliderModel(min = 0, max = 100, step = 5, requiredMinRange = 10, type = "range_slider")

    @Test
    fun singleValueSnapsToStepWithinBounds() {
        val value = mutableStateOf(0f)
        val reported = mutableListOf<ClosedFloatingPointRange<Float>>()
        val onChange = sliderValueChangeHandler(model, { reported.add(it) }, value)
        onChange(42.6f)
        assertEquals(45f, value.value)
        onChange(-3f)
        assertEquals(0f, value.value)
        assertEquals(listOf(45f..45f, 0f..0f), reported)
    }

    @Test
    fun rangeKeepsMinimumGapFromTheHandleThatMoved() {
        val range = mutableStateOf(0f..20f)
        val onChange = sliderRangeChangeHandler(model, {}, range)
        // Start dragged to 17 snaps to 15, then is pulled back to keep the gap of 10.
        onChange(17f..20f)
        assertEquals(10f..20f, range.value)
        // End dragged down to 12 snaps to 10, then is pushed out to start + 10.
        onChange(10f..12f)
        assertEquals(10f..20f, range.value)
        // A range with enough gap is only snapped.
        onChange(31f..68f)
        assertEquals(30f..70f, range.value)
    }
}
