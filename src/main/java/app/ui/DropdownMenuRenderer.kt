/*
 * Shows an icon that toggles a Material 3 dropdown whose contents are a vertical list taken from
 * the model. The open state lives in a remembered flag local to each call site. Tapping the icon
 * flips that flag, and dismissing the menu clears it. List actions are forwarded to the same
 * onClick that the icon receives.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.DropdownMenuModel
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.layouts.VListModel

object DropdownMenuRenderer {
    @Composable
    fun renderDropdownMenu(model: DropdownMenuModel, onClick: (Any?) -> Unit){
        // The flag survives recomposition but not leaving the composition, so the menu starts
        // closed whenever this renderer enters it again.
        val (expanded, setExpanded) = remember { mutableStateOf(false) }
        Box(modifier = Modifier) {
            model.icon?.let {
                // Without an icon nothing can open the menu, because this box is the only place
                // the flag is set to true.
                Box (modifier = Modifier.clickable { setExpanded(!expanded) }){
                    ComponentRenderer.renderIcon(it, onClick)
                }
            }
                // With no vList there is no menu at all. The theme override below applies only
                // inside the menu, so other uses of the extra-small shape are left unchanged.
                model.vList?.let { listIcons ->
                // The menu surface takes its corners from the theme's extra-small shape
                MaterialTheme(
                    shapes = MaterialTheme.shapes.copy(
                        extraSmall = RoundedCornerShape(model.border.cornerRadius.dp)
                    )
                ) {
                    DropdownMenu(
                        expanded = expanded,
                        onDismissRequest = { setExpanded(false) },
                    ) {
                        DropdownMenuItems(expanded, model, listIcons, onClick)
                    }
                }

            }

        }
    }

    /**
     * The menu's entries: the model's vList, whose rows report their click action (with the list's
     * map) to onClick.
     */
    @Composable
    private fun DropdownMenuItems(expanded: Boolean, model: DropdownMenuModel, items: VListModel, onClick: (Any?) -> Unit) {
        RenderVList(model = items, onClick = {}, onAction = { onClick(it) })
    }

    /**
     * Clips the content to the given shape through a graphics layer. applyBoundsClip below does
     * the same with the layer's default rectangular shape.
     */
    fun Modifier.applyShapeClip(shape: Shape) = this.graphicsLayer(
        shape = shape,
        clip = true,
    )

    fun Modifier.applyBoundsClip() = this.graphicsLayer(
        clip = true, // Apply clipping to bounds
    )
}
