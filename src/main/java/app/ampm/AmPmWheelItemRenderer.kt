/*
 * Renders one lazy wheel row as a parent-width box with centred text. The row is styled with the
 * selected or unselected text model, picked by comparing the row index with the picker's int
 * state, and labelled with the item text at that index.
 */
package app.ampm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.TextModel
import kotlin.jvm.internal.Ref

/** Draws one wheel row, using the selected style when the row is the picker's current minute. */
internal class AmPmWheelItemRenderer(
    val selectedTextRef: Ref.ObjectRef<TextModel>,
    val items: ArrayList<MinuteItem>,
    val unselectedTextRef: Ref.ObjectRef<TextModel>,
    val pickerState: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        Box(
            modifier = with(scope) { Modifier.fillParentMaxWidth() },
            contentAlignment = Alignment.Center,
        ) {
            // With pickerState at 2, only row 2 takes the selected model and every other row takes
            // the unselected one.
            val isSelected = index == pickerState.intValue
            val baseText = if (isSelected) selectedTextRef.element else unselectedTextRef.element

            // The index must lie within items; copy keeps the chosen style and replaces only its
            // text.
            val model = baseText.copy(text = items.map { it.text }[index])

            ComponentRenderer.renderText(model)
        }
    }
}
