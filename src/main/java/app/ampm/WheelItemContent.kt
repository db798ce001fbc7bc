/*
 * Renders one wheel row as the string items[index], using selectedStyle when the index equals the
 * shared selectedIndex and normalStyle otherwise. Reading that state during composition restyles
 * rows when it changes.
 */
package app.ampm

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.TextModel

class WheelItemContent(
    private val selectedStyle: TextModel,
    private val items: List<String>,
    private val normalStyle: TextModel,
    private val selectedIndex: MutableIntState
) {
    @Composable
    fun render(index: Int) {
        val selected = index == selectedIndex.value
        ComponentRenderer.renderText(
            model = (if (selected) selectedStyle else normalStyle).copy(
                text = items[index]
            )
        )
    }
}
