/*
 * Builds a single-column wheel picker from a PickerModel. It reads the item strings, the starting
 * value and the selector styling, uses a default for each missing property, and passes them to
 * WheelPicker. A remembered currentIndex is shared by two lambdas. The onSelect callback updates
 * it and calls onValueSelect. The row content lambda uses it to choose the selected or the normal
 * label style.
 */
package app.ampm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.palette.ColorLongs
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.components.TextModel
import com.renvobex.juleo.models.dataModels.properties.getCornerRadiusInDp
import kotlin.math.max

@Composable
fun PickerScreen(
    model: PickerModel,
    onValueSelect: (String) -> Unit = {}
) {
    val textModel = model.items ?: emptyList()
    // indexOf returns -1 when currentVal is absent or there are no items, and max raises that to
    // 0. For example, a currentVal that is not in ["a", "b"] starts the wheel at index 0.
    val initialIndex = max(textModel.indexOf(model.currentVal), 0)
    val itemLabel = model.properties?.label ?: TextModel()
    val selectedItemLabel = model.properties?.selectorLabel ?: TextModel()
     // remember keeps the index across recompositions, so initialIndex only takes effect on the
     // first composition.
     var currentIndex = remember { mutableStateOf(initialIndex) }
    val selectedBorder = model.properties?.selectorBgColor?.color ?: ColorLongs.selectorBackground
    // Without a selectorBorder, the corner radius and border width both fall back to 0 and the
    // border colour to transparent.
    val shortCorner = model.properties?.selectorBorder?.let { getCornerRadiusInDp(it.cornerRadius) } ?: 0f
    val shape = RoundedCornerShape(shortCorner.dp)
    val borderWidth = model.properties?.selectorBorder?.let { it.width.toFloat() } ?: 0f
    val borderColor = model.properties?.selectorBorder?.color?.color ?: Color.Transparent
    val border = BorderStroke(borderWidth.dp, borderColor)

    val selectionparams =  SelectorStyle(
        visible = true,
        shape = shape,
        color = selectedBorder,
        border = border
    )

    val visibleItemsCount = 5

    val pickerWidth  =  DpSize(scaledWidth(312.0), scaledHeight(239.0))

    WheelPicker(
            model,
            Modifier,
            initialIndex,
            textModel.size,
            visibleItemsCount,
            pickerWidth,
            selectionparams,
            onSelect = { index ->
                if (index != currentIndex.value) {
                    // Reached only when the index has changed, so onValueSelect fires once for
                    // each distinct selection. The lambda returns the index either way.
                    currentIndex.value = index
                    onValueSelect.invoke(textModel[index])
                }
                index
            }
    ) { index ->
        val label = if (index == currentIndex.value) selectedItemLabel else itemLabel
        // The row index must be within the item list, or the lookup throws.
        ComponentRenderer.renderText(label.copy(text = textModel[index]))
    }
}
