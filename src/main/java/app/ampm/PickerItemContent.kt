/*
 * Draws one wheel row as a right-aligned box as wide as its parent. It shows the label at that
 * index, using the selected text model when the index equals the shared selected index and the
 * normal model otherwise.
 */
package app.ampm

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.TextModel

class PickerItemContent(
    private val selectedTextModel: State<TextModel>,
    private val hours: List<HourItem>,
    private val textModel: State<TextModel>,
    private val selectedIndex: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        Box(
            modifier = with(scope) { Modifier.fillParentMaxWidth() },
            contentAlignment = Alignment.CenterEnd
        ) {
            // Reading selectedIndex.value here makes the row recompose when the selection moves.
            val textModel = if (index == selectedIndex.value) {
                selectedTextModel.value
            } else {
                this@PickerItemContent.textModel.value
            }
            // The index must lie within hours, or the list lookup throws
            // IndexOutOfBoundsException.
            ComponentRenderer.renderText(textModel.copy(text = hours.map { it.text }[index]))
        }
    }
}
