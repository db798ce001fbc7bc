package app.ampm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.dimens.scaledHeightDp
import app.dimens.scaledWidthDp
import app.text.renderText
import app.theme.SelectorBackground
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.getCornerRadiusInDp
import com.renvobex.juleo.models.dataModels.properties.getDpLineWidth
import kotlin.math.max

@Composable
fun PickerScreen(
    model: PickerModel,
    onValueSelect: (String) -> Unit = {}
) {
    val textModel = model.items ?: emptyList()
    // indexOf gives -1 when currentVal is absent or items is empty, so the start index is clamped
    // to 0, the first row.
    val initialIndex = max(textModel.indexOf(model.currentVal), 0)
    val itemLabel = model.properties?.label ?: TextModel()
    val selectedItemLabel = model.properties?.selectorLabel ?: TextModel()
     // remember without keys seeds this only on first composition, so a later change of
     // model.currentVal does not move the selection.
     var currentIndex = remember { mutableStateOf(initialIndex) }
    val selectedBorder = model.properties?.selectorBgColor?.color ?: SelectorBackground
    val shortCorner = model.properties?.selectorBorder?.let { getCornerRadiusInDp(it.cornerRadius) } ?: 0f
    val shape = t0.g_2.a(shortCorner)
    val borderWidth = model.properties?.selectorBorder?.let { getDpLineWidth(it) } ?: 0f
    val borderColor = model.properties?.selectorBorder?.color?.color ?: U0.r_2.g
    val border = R5.c_2.a(borderWidth,borderColor)

    val selectionparams =  SelectionParams(
        isSelectorVisible = true,
        selectorShape = shape,
        selectorColor = selectedBorder,
        selectorBorder = border
    )

    val visibleItemsCount = 5

    val pickerWidth  =  L5.N1_2.b(scaledWidthDp(312.0), scaledHeightDp(239.0))

    WheelPicker(
            model,
            Modifier,
            initialIndex,
            textModel.size,
            visibleItemsCount,
            pickerWidth,
            selectionparams,
            onScrollFinished = { index ->
                if (index != currentIndex.value) {
                    // Only a real change of index updates state and calls onValueSelect, so
                    // settling again on the same row fires nothing.
                    currentIndex.value = index
                    onValueSelect.invoke(textModel[index])
                }
                index
            }
    ) { index ->
        val label = if (index == currentIndex.value) selectedItemLabel else itemLabel
        // copy keeps the selector or normal label styling and swaps in only this row's text.
        with(label.copy(text = textModel[index])) {
            renderText()
        }
    }
}
