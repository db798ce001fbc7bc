package app.bottomsheet

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.SliderModel

// kind 0: thumb of the single slider, 1: start thumb of the range slider, 2: end thumb of the range slider
class SliderLabelLambda(
    private val model: SliderModel,
    private val interactionSource: MutableInteractionSource,
    private val state: MutableState<*>,
    private val kind: Int
) {
    /**
     * The slider calls this as its thumb content: the argument is the slider state handed to the
     * thumb slot.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                scope as SliderState
                // The label shows the remembered value truncated toward zero, so 42.9 is shown
                // as "42", not the value carried by the SliderState scope.
                @Suppress("UNCHECKED_CAST")
                val valueText = SliderComposables.currentValue(state as MutableState<Float>).toInt().toString()
                SliderComposables.ValueBubble(model, valueText, interactionSource)
            }
            1 -> {
                scope as RangeSliderState
                // The start thumb reads the lower bound of the shared range state, so a range
                // of 10.7..80.2 labels this thumb "10".
                val valueText = ((state.value as ClosedRange<*>).start as Number).toFloat().toInt().toString()
                SliderComposables.ValueBubble(model, valueText, interactionSource)
            }
            else -> {
                scope as RangeSliderState
                // The end thumb reads the upper bound of the same range state, so 10.7..80.2
                // labels this thumb "80".
                val valueText = ((state.value as ClosedRange<*>).endInclusive as Number).toFloat().toInt().toString()
                SliderComposables.ValueBubble(model, valueText, interactionSource)
            }
        }
    }
}
