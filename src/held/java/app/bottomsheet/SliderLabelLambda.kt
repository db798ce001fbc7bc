package app.bottomsheet

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.RangeSliderState
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.SliderModel
import kotlin.jvm.internal.Lambda

// kind 0: thumb of the single slider, 1: start thumb of the range slider, 2: end thumb of the range slider
class SliderLabelLambda(
    private val model: SliderModel,
    private val interactionSource: MutableInteractionSource,
    private val state: MutableState<*>,
    private val kind: Int
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * Compose calls this as a composable content lambda: the first argument is the slider state
     * handed to the label slot, the second the active Composer, the third the change bitmask. The
     * return value is always Unit.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                scope as SliderState
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                // Bit 0x10 set with bits 0x01 and 0x40 clear means no parameter changed, so when
                // the composer is skipping the previous output is reused and no bubble is
                // recomposed.
                if ((changed and 0x51) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The label shows the remembered value truncated toward zero, so 42.9 is shown
                    // as "42", not the value carried by the SliderState scope.
                    val valueText = SliderComposables.currentValue(state as MutableState<Float>).toInt().toString()
                    SliderComposables.ValueBubble(model, valueText, interactionSource, composer, 392)
                }
            }
            1 -> {
                scope as RangeSliderState
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if ((changed and 0x51) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The start thumb reads the lower bound of the shared range state, so a range
                    // of 10.7..80.2 labels this thumb "10".
                    val valueText = ((state.value as ClosedRange<*>).start as Number).toFloat().toInt().toString()
                    SliderComposables.ValueBubble(model, valueText, interactionSource, composer, 392)
                }
            }
            else -> {
                scope as RangeSliderState
                val composer = composer as Composer
                val changed = (changed as Number).toInt()
                if ((changed and 0x51) == 0x10 && (composer as ComposerImpl).skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The end thumb reads the upper bound of the same range state, so 10.7..80.2
                    // labels this thumb "80".
                    val valueText = ((state.value as ClosedRange<*>).endInclusive as Number).toFloat().toInt().toString()
                    SliderComposables.ValueBubble(model, valueText, interactionSource, composer, 392)
                }
            }
        }
        return Unit
    }
}
