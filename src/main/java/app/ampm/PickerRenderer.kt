/*
 * Exposes the picker as a thin wrapper that forwards every argument unchanged to WheelPicker and
 * adapts the caller's callback to the form WheelPicker takes.
 */
package app.ampm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import com.renvobex.juleo.models.dataModels.components.PickerModel

/**
 * Whatever index WheelPicker passes to the callback reaches onChange unchanged.
 */
@Composable
internal fun PickerRenderer(
    model: PickerModel,
    modifier: Modifier,
    startIndex: Int,
    itemCount: Int,
    visibleCount: Int,
    size: DpSize,
    style: SelectorStyle,
    layerConfig: Alignment,
    onChange: (Int) -> Unit,
    content: @Composable LazyItemScope.(Int) -> Unit,
) {
    // onChange only observes the settled row; returning null leaves the wheel where it snapped.
    WheelPicker(
        model, modifier, startIndex, itemCount, visibleCount, size, style, layerConfig, { onChange(it); null }, content,
    )
}
