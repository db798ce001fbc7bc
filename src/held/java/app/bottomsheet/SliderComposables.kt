package app.bottomsheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider as MaterialSlider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import app.screens.ComponentContentLambda
import app.components.LabelTextLambda
import app.content.ValueBubbleContent
import app.location.DimensionConverter
import app.restart.SliderDefaultsLambda
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.SliderModel
import com.renvobex.juleo.models.dataModels.components.SliderType
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.components.getSliderType
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.getAlignment
import kotlinx.coroutines.CoroutineScope

object SliderComposables {
    @JvmStatic
    fun LabelText(labelTextProperties: TextModel, text: String, composer: Composer?, changed: Int) {
        val composer = composer as ComposerImpl
        composer.startRestartGroup(-611695608)
        // Only the text is replaced; every other text property is kept from the passed model.
        val labelTextModel = labelTextProperties.copy(text = text)
        Color.Black.copy(alpha = 0.5f)
        val modifier = Modifier
        val contentAlignment = Alignment.Center
        // Box holding the label text
        composer.startReplaceableGroup(733328855)
        val measurePolicy = rememberBoxMeasurePolicy(contentAlignment, false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val constructor = ComposeUiNode.Constructor
        val materializer = modifierMaterializerOf(modifier)
        // A node can only be emitted into a UI tree, so any other applier stops composition here.
        if (composer.applier !is Applier<*>) {
            invalidApplier()
            throw NullPointerException()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written to the node only on insertion or when it differs from the one
        // stored last time, which avoids a node update on every recomposition.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        materializer(SkippableUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)

        ComponentRenderer.RenderText(labelTextModel, null, composer, 8, 2)

        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        // A non-null scope means this group can be recomposed alone; the lambda re-invokes
        // LabelText with the same arguments.
        val scopeUpdate = composer.endRestartGroup()
        if (scopeUpdate != null) {
            scopeUpdate.updateScope(LabelTextLambda(labelTextProperties, text, changed, 24))
        }
    }

    @JvmStatic
    fun Slider(
        model: SliderModel,
        onValueChange: ((Any?) -> Unit)?,
        composer: Composer?,
        changed: Int,
        default: Int
    ) {
        val composer = composer as ComposerImpl
        composer.startRestartGroup(583812672)
        var onValueChange = onValueChange
        // Bit 2 of the default mask marks onValueChange as omitted, so a no-op callback is used in
        // its place.
        if ((default and 2) != 0) {
            onValueChange = { _: Any? -> }
        }
        val sliderProperties = model

        // The state holds the initial "start-end" values
        val valueRangeSlider =
            sliderProperties.state.split("-").map { it.toFloat() }
        val minSlider = valueRangeSlider[0]
        val maxSlider = valueRangeSlider[1]

        composer.startReplaceableGroup(-374217657)
        var kt = composer.rememberedValue()
        val empty = Composer.Empty
        // The range is built only on first composition. Later changes to the state string or to
        // min and max do not reset it.
        if (kt == empty) {
            // Both ends are clamped to the model bounds, so a state of "0-120" with min 10 and max
            // 100 gives 10.0..100.0. A start above max can yield an empty range.
            val sliderVRange =
                Math.max(
                    sliderProperties.min,
                    minSlider
                )
            val sliderValue =
                Math.min(
                    sliderProperties.max,
                    maxSlider
                )
            kt = mutableStateOf(sliderVRange..sliderValue)
            composer.updateRememberedValue(kt)
        }
        val rangeState = kt as MutableState<ClosedFloatingPointRange<Float>>
        composer.endReplaceableGroup()

        val id = sliderProperties.id

        composer.startReplaceableGroup(-374217441)
        // The id effect is rebuilt when the caller reports onValueChange as changed, or when the
        // change bits leave it uncertain and the instance differs from the one remembered.
        val z = ((changed and 0x70) xor 0x30) > 32 && composer.changedInstance(onValueChange) ||
                (changed and 0x30) == 32
        var kt2 = composer.rememberedValue()
        if (z || kt2 == empty) {
            kt2 = SliderIdEffect(rangeState, null, onValueChange)
            composer.updateRememberedValue(kt2)
        }
        composer.endReplaceableGroup()
        // Keyed on id, so the effect restarts only when the model id changes, not when the range
        // does.
        LaunchedEffect(id, kt2 as suspend CoroutineScope.() -> Unit, composer, 0)
        composer.startReplaceableGroup(-374217374)
        var kt3 = composer.rememberedValue()
        if (kt3 == empty) {
            // The single slider starts at the parsed start value and is not clamped to min and
            // max, unlike the range state.
            kt3 = mutableStateOf(minSlider)
            composer.updateRememberedValue(kt3)
        }
        val sliderValueState = kt3 as MutableState<Float>
        composer.endReplaceableGroup()
        val f1: Float? = minSlider
        composer.startReplaceableGroup(-374217295)
        // A new start value in the state string rebuilds the effect and restarts it below, letting
        // it move the single slider value.
        val d1 = composer.changed(minSlider)
        var kt4 = composer.rememberedValue()
        if (d1 || kt4 == empty) {
            kt4 = SliderStartEffect(minSlider, sliderValueState, null)
            composer.updateRememberedValue(kt4)
        }
        composer.endReplaceableGroup()
        LaunchedEffect(f1, kt4 as suspend CoroutineScope.() -> Unit, composer, 0)
        val vRange = sliderProperties.min..sliderProperties.max
        val trackColor = sliderProperties.trackColor.color
        val sliderColor = sliderProperties.sliderColor.color
        composer.startReplaceableGroup(885588574)
        val unspecified = Color.Unspecified
        val defaultColors = with(SliderDefaults) { composer.consume(LocalColorScheme).defaultSliderColors }
        // The model track colour is used for the active track and the model slider colour for the
        // inactive track. Unspecified entries fall back to the theme defaults.
        val sliderColors = SliderColors(
            unspecified.takeOrElse { defaultColors.thumbColor },
            trackColor.takeOrElse { defaultColors.activeTrackColor },
            unspecified.takeOrElse { defaultColors.activeTickColor },
            sliderColor.takeOrElse { defaultColors.inactiveTrackColor },
            unspecified.takeOrElse { defaultColors.inactiveTickColor },
            unspecified.takeOrElse { defaultColors.disabledThumbColor },
            unspecified.takeOrElse { defaultColors.disabledActiveTrackColor },
            unspecified.takeOrElse { defaultColors.disabledActiveTickColor },
            unspecified.takeOrElse { defaultColors.disabledInactiveTrackColor },
            unspecified.takeOrElse { defaultColors.disabledInactiveTickColor }
        )
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-374216771)
        var kt5 = composer.rememberedValue()
        if (kt5 == empty) {
            kt5 = mutableStateOf(false)
            composer.updateRememberedValue(kt5)
        }
        val rangeSliderDraggingState = kt5 as MutableState<Boolean>
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-374216707)
        var kt6 = composer.rememberedValue()
        if (kt6 == empty) {
            kt6 = mutableStateOf(false)
            composer.updateRememberedValue(kt6)
        }
        val sliderDraggingState = kt6 as MutableState<Boolean>
        composer.endReplaceableGroup()
        // The single thumb and the range start thumb share this source; the range end thumb has
        // its own below, so each bubble reacts only to presses on its own thumb.
        composer.startReplaceableGroup(-374216637)
        var kt7 = composer.rememberedValue()
        if (kt7 == empty) {
            kt7 = MutableInteractionSource()
            composer.updateRememberedValue(kt7)
        }
        val interactionSource = kt7 as MutableInteractionSource
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-374216566)
        var kt8 = composer.rememberedValue()
        if (kt8 == empty) {
            kt8 = MutableInteractionSource()
            composer.updateRememberedValue(kt8)
        }
        val endInteractionSource = kt8 as MutableInteractionSource
        composer.endReplaceableGroup()
        // Order matters: the shape clips before the background is filled, and the border and
        // padding are applied after it.
        val safePadding = Modifier.applyShape(sliderProperties.border)
            .applyColor(sliderProperties.bgColor).applyBorder(sliderProperties.border)
            .applyPadding(sliderProperties.padding, composer, 0)
        // Column holding the title and the slider
        composer.startReplaceableGroup(-483455358)
        val vM = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val i3 = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val lambdaF7 = ComposeUiNode.Constructor
        val lambdaF8 = modifierMaterializerOf(safePadding)
        val hasApplier = composer.applier is Applier<*>
        if (!hasApplier) {
            invalidApplier()
            throw NullPointerException()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(lambdaF7)
        } else {
            composer.useNode()
        }
        val applier2 = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composer).set(vM, applier2)
        val applier3 = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(localMap, applier3)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != i3) {
            composer.updateRememberedValue(i3)
            composer.apply(i3, setCompositeKeyHash)
        }
        lambdaF8(SkippableUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)

        val sliderTitle = sliderProperties.title
        composer.startReplaceableGroup(-1291528777)
        // Without a title no header is drawn; the group is still opened and closed, so the group
        // structure is the same either way.
        if (sliderTitle != null) {
            val switchCaseEnumC = sliderProperties.getSliderType()
            val s = ""
            val stringName = when (switchCaseEnumC) {
                SliderType.Slider -> {
                    val builder = StringBuilder()
                    val text = sliderTitle.text
                    // For example a title "Age" with value 30.6 reads "Age 30".
                    builder.append(text ?: s).append(' ').append(currentValue(sliderValueState).toInt()).toString()
                }
                SliderType.RangeSlider -> {
                    val builder = StringBuilder()
                    val text = sliderTitle.text
                    // For example "Age" over 18.0..65.9 reads "Age 18 and 65".
                    builder.append(text ?: s).append(' ')
                        .append(rangeState.value.start.toInt()).append(" and ")
                        .append(rangeState.value.endInclusive.toInt()).toString()
                }
            }
            val sliderTitleModel = sliderTitle.copy(text = stringName)

            val titleModifier = Modifier.fillMaxWidth()
            val alignment = sliderProperties.titleAlignment.getAlignment()
            composer.startReplaceableGroup(733328855)
            val i2 = rememberBoxMeasurePolicy(alignment, false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val i4 = composer.compoundKeyHash
            val u0 = composer.currentCompositionLocalMap
            val lambdaF2 = modifierMaterializerOf(titleModifier)
            // The applier was checked for the column above and does not change within one pass, so
            // the same result is reused.
            if (!hasApplier) {
                invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(lambdaF7)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(i2, applier2)
            Updater<ComposeUiNode>(composer).set(u0, applier3)
            if (composer.inserting || composer.rememberedValue() != i4) {
                composer.updateRememberedValue(i4)
                composer.apply(i4, setCompositeKeyHash)
            }
            lambdaF2(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            ComponentRenderer.RenderText(sliderTitleModel, null, composer, 8, 2)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
        composer.endReplaceableGroup()

        when (sliderProperties.getSliderType()) {
            SliderType.Slider -> {
                composer.startReplaceableGroup(-1291528120)
                val currentValue = currentValue(sliderValueState)
                val sliderModifier = Modifier.fillMaxWidth()
                val valueChange = SliderValueChange(sliderProperties, onValueChange, sliderValueState, 0)

                composer.startReplaceableGroup(-1291527589)
                var chktWLPw9 = composer.rememberedValue()
                // The finish action is remembered once and captures only the two dragging flags,
                // so it never needs rebuilding.
                if (chktWLPw9 == empty) {
                    chktWLPw9 = SliderResetAction(
                        rangeSliderDraggingState,
                        sliderDraggingState,
                        0
                    )
                    composer.updateRememberedValue(chktWLPw9)
                }
                val onValueChangeFinished = chktWLPw9 as () -> Unit
                composer.endReplaceableGroup()
                val composableLambdaC =
                    composableLambda(
                        composer,
                        1004392447,
                        true,
                        SliderLabelLambda(sliderProperties, interactionSource, sliderValueState, 0)
                    )
                val composableLambdaC2 = composableLambda(
                    composer,
                    252843294,
                    true,
                    SliderThumbContent(sliderColors, 1)
                )
                // Bounds come from the model min and max; the fourth argument turns the slider
                // off, and 0 steps makes it continuous.
                MaterialSlider(
                    currentValue,
                    valueChange,
                    sliderModifier,
                    false,
                    onValueChangeFinished,
                    sliderColors,
                    interactionSource,
                    0,
                    composableLambdaC,
                    composableLambdaC2,
                    vRange,
                    composer,
                    907567488,
                    0,
                    136
                )
                composer.endReplaceableGroup()
            }
            SliderType.RangeSlider -> {
                composer.startReplaceableGroup(-1291526517)
                val currentTargetValue = rangeState.value
                val sliderModifier = Modifier.fillMaxWidth()
                // The same change handler type is used, with mode 1 selecting range updates on
                // rangeState.
                val rangeChange = SliderValueChange(sliderProperties, onValueChange, rangeState, 1)

                composer.startReplaceableGroup(-1291525959)
                var chktWLPw11 = composer.rememberedValue()
                if (chktWLPw11 == empty) {
                    chktWLPw11 = SliderResetAction(
                        rangeSliderDraggingState,
                        sliderDraggingState,
                        1
                    )
                    composer.updateRememberedValue(chktWLPw11)
                }
                val onValueChangeFinished2 = chktWLPw11 as () -> Unit
                composer.endReplaceableGroup()
                val composableLambdaC3 =
                    composableLambda(
                        composer,
                        -937444395,
                        true,
                        SliderLabelLambda(sliderProperties, interactionSource, rangeState, 1)
                    )
                val composableLambdaC4 =
                    composableLambda(
                        composer,
                        436525865,
                        true,
                        SliderLabelLambda(sliderProperties, endInteractionSource, rangeState, 2)
                    )
                val composableLambdaC5 = composableLambda(
                    composer,
                    1236100394,
                    true,
                    SliderThumbContent(sliderColors, 0)
                )
                // The start and end thumbs use separate interaction sources so each bubble follows
                // only its own thumb; 0 steps makes the range continuous.
                RangeSlider(
                    currentTargetValue,
                    rangeChange,
                    sliderModifier,
                    false,
                    vRange,
                    onValueChangeFinished2,
                    sliderColors,
                    interactionSource,
                    endInteractionSource,
                    composableLambdaC3,
                    composableLambdaC4,
                    composableLambdaC5,
                    0,
                    composer,
                    918749568,
                    54,
                    4104
                )
                composer.endReplaceableGroup()
            }
            else -> {
                // Any other slider type renders nothing, but it still emits an empty group so
                // composition stays balanced.
                composer.startReplaceableGroup(-1291523033)
                composer.endReplaceableGroup()
            }
        }

        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        val scopeUpdate2 = composer.endRestartGroup()
        if (scopeUpdate2 != null) {
            // The lambda carries the original model, callback, change mask and default mask, so a
            // recompose of this scope alone replays the same call.
            scopeUpdate2.updateScope(SliderDefaultsLambda(model, onValueChange, changed, default, 3))
        }
    }

    @JvmStatic
    fun ValueBubble(
        model: SliderModel,
        text: String,
        interactionSource: MutableInteractionSource,
        composer: Composer?,
        changed: Int
    ) {
        val composer = composer as ComposerImpl
        composer.startRestartGroup(1372973937)
        val pressedState = interactionSource.collectIsPressedAsState(composer, 0)
        val empty = Composer.Empty

        composer.startReplaceableGroup(320596130)
        var kt2 = composer.rememberedValue()
        if (kt2 == empty) {
            kt2 = mutableStateOf(false)
            composer.updateRememberedValue(kt2)
        }
        val visibleState = kt2 as MutableState<Boolean>
        composer.endReplaceableGroup()

        val isPressed = pressedState.value

        composer.startReplaceableGroup(320596274)
        // The effect is rebuilt only when the pressed State object itself is replaced; a new
        // pressed value restarts it through the key below.
        val z3 = composer.changed(pressedState)
        var kt3 = composer.rememberedValue()
        if (z3 || kt3 == empty) {
            kt3 = BottomItemClickLambda(
                pressedState,
                visibleState,
                null
            )
            composer.updateRememberedValue(kt3)
        }
        composer.endReplaceableGroup()
        // Keyed on the pressed flag, so every press and release starts the effect again, which
        // updates the bubble visibility.
        LaunchedEffect(isPressed, kt3 as suspend CoroutineScope.() -> Unit, composer, 0)

        val horizontalAlignment = Alignment.CenterHorizontally
        val verticalArrangement = Arrangement.spacedBy(DimensionConverter.scaledDp(8.0, composer))
        val modifier = Modifier
        // The column is lifted 20 scaled dp so the bubble sits above the thumb instead of shifting
        // the slider track.
        val columnModifier = modifier.offset(y = DimensionConverter.scaledDp(-20.0, composer))
        // Column holding the animated bubble and the thumb
        composer.startReplaceableGroup(-483455358)
        val columnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocalMap = composer.currentCompositionLocalMap
        val constructor = ComposeUiNode.Constructor
        val columnMaterializer = modifierMaterializerOf(columnModifier)
        val hasApplier = composer.applier is Applier<*>
        if (!hasApplier) {
            invalidApplier()
            throw NullPointerException()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater<ComposeUiNode>(composer).set(columnLocalMap, setLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            composer.updateRememberedValue(columnKeyHash)
            composer.apply(columnKeyHash, setCompositeKeyHash)
        }
        columnMaterializer(SkippableUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val columnScope = ColumnScopeInstance

        // Box holding the bubble shown while the thumb is pressed
        val boxModifier = modifier.height(DimensionConverter.scaledDp(30.0, composer))
        composer.startReplaceableGroup(733328855)
        val boxPolicy = rememberBoxMeasurePolicy(Alignment.TopStart, false, composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val boxKeyHash = composer.compoundKeyHash
        val boxLocalMap = composer.currentCompositionLocalMap
        val boxMaterializer = modifierMaterializerOf(boxModifier)
        if (!hasApplier) {
            invalidApplier()
            throw NullPointerException()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(boxLocalMap, setLocals)
        if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
            composer.updateRememberedValue(boxKeyHash)
            composer.apply(boxKeyHash, setCompositeKeyHash)
        }
        boxMaterializer(SkippableUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        columnScope.AnimatedVisibility(
            visibleState.value, null, fadeIn(), fadeOut(), null,
            composableLambda(composer, 1354005445, true, ValueBubbleContent(6, model, text)),
            composer, 1600518, 18
        )
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()

        val thumbHeight = model.thumbHeight
        Box(
            modifier.size(DimensionConverter.scaledDp(thumbHeight ?: 32.0, composer))
                .applyShape(model.thumbBorder)
                .applyColor(model.thumbColor)
                .applyBorder(model.thumbBorder),
            composer,
            0
        )
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        val scopeUpdate = composer.endRestartGroup()
        if (scopeUpdate != null) {
            scopeUpdate.updateScope(ComponentContentLambda(model, text, interactionSource, changed))
        }
    }

    @JvmStatic
    fun currentValue(mutableState: MutableState<Float>): Float = mutableState.value

}
