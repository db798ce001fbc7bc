/*
 * Renders one AM/PM wheel row as a parent-width box with its text vertically centred against the
 * start edge. The row is styled with the selected or unselected text model, picked by comparing
 * the row index with the picker's int state, and labelled with the option text at that index.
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

/** Draws one AM/PM wheel row, using the selected style when the row is the picker's current period. */
internal class AmPmWheelItemRendererAlt(
    val selectedTextRef: Ref.ObjectRef<TextModel>,
    val items: List<AmPmOption>,
    val unselectedTextRef: Ref.ObjectRef<TextModel>,
    val pickerState: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        Box(
            modifier = with(scope) { Modifier.fillParentMaxWidth() },
            contentAlignment = Alignment.CenterStart,
        ) {
            // Reading intValue during composition makes the row recompose when the picker state
            // changes.
            val isSelected = index == pickerState.intValue
            val baseText = if (isSelected) selectedTextRef.element else unselectedTextRef.element

            // An index outside items throws here.
            val model = baseText.copy(text = items.map { it.text }[index])

            ComponentRenderer.renderText(model)
        }
    }
}
