/*
 * Draws a full-width header row from a HeaderModel, showing only the parts the model sets: left
 * button, centred title or progress bar, right buttons and dropdown, separated by a scaled 16-unit
 * gap. Every button and the dropdown forward the id they report, unchanged, to one shared onClick
 * callback.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.bottomsheet.ButtonComposables.renderButton
import app.dimens.scaledWidth
import app.textfield.ComponentRenderer.renderText
import app.textfield.ProgressBarComponent.renderProgressBar
import app.ui.DropdownMenuRenderer.renderDropdownMenu
import app.ui.screens.SpacerComposable
import com.renvobex.juleo.models.dataModels.components.HeaderModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

@Composable
fun renderHeader(model: HeaderModel, onClick: (Any?) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().applyShape(model.border).applyColor(model.bgColor).applyBorder(model.border).applyPadding(model.padding),
        horizontalArrangement = Arrangement.spacedBy(scaledWidth(16.0)), verticalAlignment = Alignment.CenterVertically
    ) {
        model.leftButton?.let { renderButton(model = it, onClick = { id -> onClick(id) }) }
        // Title and progress bar each take weight 2f, so if both are set they split the free width
        // equally between the fixed-size controls.
        model.title?.let {
            Box(Modifier.weight(2f), Alignment.Center) {
                SpacerComposable(Modifier.width(scaledWidth(16.0)))
                renderText(model = it)
            }
        }
        model.progressBar?.let {
            Box(Modifier.weight(2f), Alignment.Center) {
                SpacerComposable(Modifier.width(scaledWidth(16.0)))
                renderProgressBar(model = it)
            }
        }
        // With neither title nor progress bar, this weighted spacer fills the middle so the
        // right-side controls stay pushed to the end.
        if (model.progressBar == null && model.title == null) SpacerComposable(Modifier.weight(2f))
        model.rightButton?.let { renderButton(model = it, onClick = { id -> onClick(id) }) }
        model.rightButton2?.let { renderButton(model = it, onClick = { id -> onClick(id) }) }
        // Emitted last, so the dropdown sits at the far right.
        model.dropdown?.let { renderDropdownMenu(model = it, onClick = { id -> onClick(id) }) }
    }
}

// Plain modifier when there is no rotation, otherwise one rotated around the z axis.
fun rotationModifier(rotation: Float): Modifier {
    // The comparison is IEEE, so -0f also counts as no rotation.
    if (rotation != 0f) return Modifier.graphicsLayer(rotationZ = rotation)
    return Modifier
}
