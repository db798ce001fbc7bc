package app.ampm

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.text.renderText
import com.renvobex.juleo.models.dataModels.components.TextModel

class PickerItemContent(
    private val selectedTextModel: State<TextModel>,
    private val hours: List<HourItem>,
    private val textModel: State<TextModel>,
    private val selectedIndex: MutableState<Int>
) {
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.a_2, index: Int) {
        Box(
            modifier = androidx.compose.foundation.lazy.a_2.a(scope),
            contentAlignment = O0.b_2.f
        ) {
            // Reading selectedIndex here recomposes the row when the selection moves.
            val textModel = if (index == selectedIndex.value) {
                selectedTextModel.value
            } else {
                this@PickerItemContent.textModel.value
            }
            // index is a position in hours, not HourItem.index, and must be within the list.
            with(textModel.copy(text = hours.map { it.text }[index])) {
                renderText()
            }
        }
    }
}
