/*
 * Draws a tappable row for a CheckListItemModel. Its selected and disabled flags are kept in local
 * state seeded from the model. The row picks one of four property sets from those flags and shows
 * that set's icon and title. Taps on an enabled item flip the selection and report the new value
 * through onCheckListItemClick.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.dimens.scaledWidth
import app.textfield.ComponentRenderer
import com.renvobex.juleo.models.dataModels.components.CheckListItemModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.getVerticalAlignment

@Composable
fun CheckListItem(
    model: CheckListItemModel,
    onCheckListItemClick: (Any?) -> Unit,
    onClick: (Any?) -> Unit
) {
    // Both flags are remembered per model instance, so a new model resets them and drops any local
    // toggle. isDisabled is never written here.
    val isDisabled = remember(model) { mutableStateOf(model.isDisabled) }
    val isSelected = remember(model) { mutableStateOf(model.isSelected) }
    // Example: disabled and selected picks disabledSelectedProperties, and enabled and unselected
    // picks unselectedProperties. A null result shows neither icon nor title.
    val properties =
        if (isDisabled.value && isSelected.isStateTrue()) model.disabledSelectedProperties
        else if (isDisabled.value && !isSelected.isStateTrue()) model.disabledUnelectedProperties
        else if (!isDisabled.value && isSelected.isStateTrue()) model.selectedProperties
        else model.unselectedProperties
    // indication is null, so a tap shows no ripple. A new interaction source is created on each
    // recomposition.
    val modifier = Modifier
        .applyShape(model.border)
        .applyColor(model.bgColor)
        .applyBorder(model.border)
        .applyPadding(model.padding)
        .clickable(
            interactionSource = MutableInteractionSource(),
            indication = null,
            onClick = {
                if (!isDisabled.value) {
                    // The state flips before the callback runs, so the callback receives the new
                    // value. Example: false becomes true and the callback gets true.
                    isSelected.value = !isSelected.value
                    onCheckListItemClick(isSelected.value)
                }
            })

    Row(
        modifier = modifier,
        verticalAlignment = model.alignment.getVerticalAlignment()
    ) {
        val icon = properties?.icon
        icon?.let { model ->
            ComponentRenderer.renderIcon(model, onClick)
            Spacer(modifier = Modifier.width(scaledWidth(24.0)))

        }
        val title = properties?.title
        title?.let { model ->
            ComponentRenderer.renderText(
                model = model,
                passValue = {
                    if (!isDisabled.value) {
                        // The title repeats the row's toggle. onClick then runs with the title's
                        // value even when the item is disabled.
                        isSelected.value = !isSelected.value
                        onCheckListItemClick(isSelected.value)
                    }
                    onClick(it)
                }
            )
        }
    }
}

/**
 * Reads value, so a caller in composition recomposes when the state changes.
 */
fun MutableState<Boolean>.isStateTrue(): Boolean = value
