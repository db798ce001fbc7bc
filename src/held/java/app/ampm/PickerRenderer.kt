package app.ampm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.renvobex.juleo.models.dataModels.components.PickerModel

internal fun PickerRenderer(
    model: PickerModel,
    modifier: Modifier,
    startIndex: Int,
    itemCount: Int,
    visibleCount: Int,
    size: Long,
    style: PickerStyle,
    layerConfig: O0.e_2,
    onChange: (Int) -> Unit,
    content: @Composable LazyItemScope.(Int) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    PickerUi.WheelPicker(
        model, modifier, startIndex, itemCount, visibleCount, size, style, layerConfig, onChange, content,
        composer, B0.B_2.V(changed or 1), defaults
    )
}
