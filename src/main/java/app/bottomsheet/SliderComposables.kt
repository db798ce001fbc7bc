/*
 * Renders a model-driven Material 3 slider, either single-value or range, with an optional title
 * showing the current value or values, and a value bubble above each thumb that fades in while
 * that thumb is pressed. Slider parses the model's "start-end" state string, clamps it to the
 * model's min and max into a remembered range state, and keeps a separate single-value state
 * seeded from the parsed start. The same MutableState objects go to the change handlers, the title
 * text and the SliderLabelLambda thumb content, so a write to them shows in all three on the next
 * recomposition. ValueBubble draws the bubble and thumb, LabelText draws the bubble text, and
 * currentValue reads a float state.
 */
package app.bottomsheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider as MaterialSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.location.DimensionConverter
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.SliderType
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.components.sliderType
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.getAlignment

object SliderComposables {
    @Composable
    fun LabelText(labelTextProperties: TextModel, text: String) {
        // The copy keeps every other property of the label model and replaces only the text, so
        // each bubble value takes the model's label styling.
        val labelTextModel = labelTextProperties.copy(text = text)
        Color.Black.copy(alpha = 0.5f)
        // Box holding the label text
        Box(Modifier, contentAlignment = Alignment.Center) {
            ComponentRenderer.renderText(labelTextModel)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Slider(
        model: SliderModel,
        // An omitted onValueChange is a no-op callback.
        onValueChange: (Any?) -> Unit = { _: Any? -> }
    ) {
        val sliderProperties = model

        // The state holds the initial "start-end" values
        val valueRangeSlider =
            sliderProperties.state.split("-").map { it.toFloat() }
        // For a state of "20-80" the split gives [20.0, 80.0]. A string with no '-' gives one
        // element, so index 1 throws, and a part that isn't a number makes toFloat throw
        // NumberFormatException.
        val minSlider = valueRangeSlider[0]
        val maxSlider = valueRangeSlider[1]

        // remember has no keys, so the clamped range is computed once for this composition slot; a
        // later change to the state string does not reset it. With min 0, max 100 and state
        // "20-150", the range becomes 20..100.
        val rangeState = remember {
            // The start is the larger of the model min and the parsed start, so it never falls
            // below min.
            val sliderVRange =
                Math.max(
                    sliderProperties.min.toFloat(),
                    minSlider
                )
            // The end is the smaller of the model max and the parsed end, so it never exceeds max.
            val sliderValue =
                Math.min(
                    sliderProperties.max.toFloat(),
                    maxSlider
                )
            mutableStateOf(sliderVRange..sliderValue)
        }

        val id = sliderProperties.id

        // Keyed on id, so the effect restarts only when the model id changes, not when the range
        // does; it reports the starting range to the caller.
        LaunchedEffect(id) {
            onValueChange(rangeState.value)
        }
        // The single slider value is seeded from the parsed start and is not clamped to min or max
        // here.
        val sliderValueState = remember { mutableStateOf(minSlider) }
        // A new start value in the state string restarts the effect, letting it move the single
        // slider value.
        LaunchedEffect(minSlider) {
            sliderValueState.value = minSlider
        }
        // Both slider kinds share this range from the model's min and max as the track bounds.
        val vRange = sliderProperties.min.toFloat()..sliderProperties.max.toFloat()
        val trackColor = sliderProperties.trackColor.color
        val sliderColor = sliderProperties.sliderColor.color
        val sliderColors = SliderDefaults.colors(
            activeTrackColor = trackColor,
            inactiveTrackColor = sliderColor
        )
        // Both flags are created here and handed only to the remembered ResetFlagsAction instances
        // below.
        val rangeSliderDraggingState = remember { mutableStateOf(false) }
        val sliderDraggingState = remember { mutableStateOf(false) }
        // interactionSource serves the single slider's thumb or the range slider's start thumb.
        // endInteractionSource serves only the range end thumb, and each feeds the pressed state
        // of its own ValueBubble.
        val interactionSource = remember { MutableInteractionSource() }
        val endInteractionSource = remember { MutableInteractionSource() }
        val safePadding = Modifier.applyShape(sliderProperties.border)
            .applyColor(sliderProperties.bgColor).applyBorder(sliderProperties.border)
            .applyPadding(sliderProperties.padding)
        // Column holding the title and the slider
        Column(safePadding, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val sliderTitle = sliderProperties.title
            // Without a title no header is drawn.
            if (sliderTitle != null) {
                val switchCaseEnumC = sliderProperties.sliderType
                val s = ""
                // toInt truncates, so a title "Volume" gives "Volume 42" for a single value of
                // 42.7 and "Volume 20 and 80" for a range of 20..80.
                val stringName = when (switchCaseEnumC) {
                    SliderType.Slider -> {
                        val builder = StringBuilder()
                        val text = sliderTitle.text
                        builder.append(text ?: s).append(' ').append(currentValue(sliderValueState).toInt()).toString()
                    }
                    SliderType.RangeSlider -> {
                        val builder = StringBuilder()
                        val text = sliderTitle.text
                        builder.append(text ?: s).append(' ')
                            .append(rangeState.value.start.toInt()).append(" and ")
                            .append(rangeState.value.endInclusive.toInt()).toString()
                    }
                }
                // The copy keeps the title's styling and swaps in the text built above.
                val sliderTitleModel = sliderTitle.copy(text = stringName)

                val titleModifier = Modifier.fillMaxWidth()
                // The title box fills the width, so this alignment sets where the title sits
                // horizontally.
                val alignment = sliderProperties.titleAlignment.getAlignment()
                Box(titleModifier, contentAlignment = alignment) {
                    ComponentRenderer.renderText(sliderTitleModel)
                }
            }

            when (sliderProperties.sliderType) {
                SliderType.Slider -> {
                    // The value is read during composition, so the slider redraws at the new value
                    // whenever the state is written.
                    val currentValue = currentValue(sliderValueState)
                    val sliderModifier = Modifier.fillMaxWidth()
                    // The handler receives the same sliderValueState that the title and the thumb
                    // bubble read, so its writes reach both of them.
                    val valueChange = sliderValueChangeHandler(sliderProperties, onValueChange, sliderValueState)

                    // remember with no keys keeps one action instance across recompositions.
                    val onValueChangeFinished = remember {
                        ResetFlagsAction(
                            rangeSliderDraggingState,
                            sliderDraggingState
                        )
                    }
                    // Bounds come from the model min and max; the slider is enabled and, with the
                    // default 0 steps, continuous.
                    MaterialSlider(
                        value = currentValue,
                        onValueChange = valueChange,
                        modifier = sliderModifier,
                        onValueChangeFinished = onValueChangeFinished,
                        colors = sliderColors,
                        interactionSource = interactionSource,
                        thumb = { SliderLabelLambda(sliderProperties, interactionSource, sliderValueState, 0)(it) },
                        track = sliderTrack(sliderColors),
                        valueRange = vRange
                    )
                }
                SliderType.RangeSlider -> {
                    // Reading rangeState here subscribes this composition to it, so both thumbs
                    // move when the range handler writes a new range.
                    val currentTargetValue = rangeState.value
                    val sliderModifier = Modifier.fillMaxWidth()
                    // The range handler snaps and clamps updates on rangeState.
                    val rangeChange = sliderRangeChangeHandler(sliderProperties, onValueChange, rangeState)

                    val onValueChangeFinished2 = remember {
                        ResetFlagsAction(
                            rangeSliderDraggingState,
                            sliderDraggingState
                        )
                    }
                    // The start and end thumbs use separate interaction sources so each bubble
                    // follows only its own thumb; the default 0 steps makes the range continuous.
                    RangeSlider(
                        value = currentTargetValue,
                        onValueChange = rangeChange,
                        modifier = sliderModifier,
                        valueRange = vRange,
                        onValueChangeFinished = onValueChangeFinished2,
                        colors = sliderColors,
                        startInteractionSource = interactionSource,
                        endInteractionSource = endInteractionSource,
                        startThumb = { SliderLabelLambda(sliderProperties, interactionSource, rangeState, 1)(it) },
                        endThumb = { SliderLabelLambda(sliderProperties, endInteractionSource, rangeState, 2)(it) },
                        track = rangeSliderTrack(sliderColors)
                    )
                }
            }
        }
    }

    /**
     * The value is shown in a bubble that is visible only while the interaction source reports a
     * press, with a square thumb box drawn below it.
     */
    @Composable
    fun ValueBubble(
        model: SliderModel,
        text: String,
        interactionSource: MutableInteractionSource
    ) {
        val pressedState = interactionSource.collectIsPressedAsState()
        // The bubble's visibility is held in its own state and copied from the pressed state
        // inside an effect after composition, not read directly during composition.
        val visibleState = remember { mutableStateOf(false) }

        val isPressed = pressedState.value

        // Keyed on isPressed, the effect reruns on each press or release and copies the latest
        // pressed value.
        LaunchedEffect(isPressed) {
            visibleState.value = pressedState.value
        }

        val horizontalAlignment = Alignment.CenterHorizontally
        // There is a gap of 8 converted units between the bubble box and the thumb. The whole
        // column is shifted up by 20 units.
        val verticalArrangement = Arrangement.spacedBy(DimensionConverter.toDp(8.0))
        val modifier = Modifier
        val columnModifier = modifier.offset(y = DimensionConverter.toDp(-20.0))
        // Column holding the animated bubble and the thumb
        Column(columnModifier, verticalArrangement = verticalArrangement, horizontalAlignment = horizontalAlignment) {
            val columnScope = this
            // Box holding the bubble shown while the thumb is pressed
            val boxModifier = modifier.height(DimensionConverter.toDp(30.0))
            Box(boxModifier, contentAlignment = Alignment.TopStart) {
                // The ColumnScope overload is called through the captured scope because the lambda
                // runs inside a Box. The enter and exit transitions are set to plain fades.
                columnScope.AnimatedVisibility(
                    visible = visibleState.value,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The bubble shows the value in the model's label style.
                    LabelText(model.label ?: TextModel(), text)
                }
            }

            // The thumb is a square whose side is thumbHeight, or 32 when the model leaves it
            // null, styled with the thumb's shape, color and border.
            val thumbHeight = model.thumbHeight
            Box(
                modifier.size(DimensionConverter.toDp(thumbHeight ?: 32.0))
                    .applyShape(model.thumbBorder)
                    .applyColor(model.thumbColor)
                    .applyBorder(model.thumbBorder)
            )
        }
    }

    /**
     * This plain read of a float state is shared by the title text and the single-slider thumb
     * bubble in SliderLabelLambda.
     */
    @JvmStatic
    fun currentValue(mutableState: MutableState<Float>): Float = mutableState.value

}
