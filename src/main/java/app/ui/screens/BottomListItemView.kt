package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.interaction.MutableInteractionSource
import app.bottomsheet.AlertComposables
import app.bottomsheet.ButtonComposables
import app.bottomsheet.EmptyInteractionSource
import app.bottomsheet.PickerField
import app.bottomsheet.SliderComposables
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.textfield.ComponentRenderer
import app.textfield.TextField
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.snippets.ComponentModel
import com.renvobex.juleo.models.dataModels.snippets.ListItemModel

/**
 * One list item row: left component, the text column (title, subtitle, subtitle 2, alert, button)
 * and right component, drawn with the properties of [selectionState] (the plain properties where
 * the model has none for that state). A tap on the row hands the item's click action to [onClick];
 * a disabled item takes no taps.
 */
@Composable
fun BottomListItemView(
    model: ListItemModel,
    selectionState: SelectionState,
    onClick: (Pair<ClickActionModel, Map<String, Any?>?>) -> Unit = {},
    onValueChange: (String, String) -> Unit = { _, _ -> },
) {
    val properties = when (selectionState) {
        SelectionState.ENABLED -> model.properties
        SelectionState.SELECTED -> model.selectedProperties ?: model.properties
        SelectionState.DISABLED -> model.disabledProperties ?: model.properties
        SelectionState.DISABLED_SELECTED -> model.disabledSelectedProperties ?: model.properties
    } ?: return
    val enabled = selectionState == SelectionState.ENABLED || selectionState == SelectionState.SELECTED
    val interactionSource = remember { MutableInteractionSource() }
    val clickAction = model.clickAction
    val clickModifier = if (clickAction != null && enabled) {
        Modifier.clickable(
            interactionSource = if (properties.showRipple) interactionSource else EmptyInteractionSource(),
            indication = if (properties.showRipple) rememberRipple() else null,
        ) { onClick(action(clickAction, null)) }
    } else Modifier
    val passAction: (Any?) -> Unit = { value ->
        ((value as? Pair<*, *>)?.first as? ClickActionModel)?.let { onClick(action(it, null)) }
    }

    Row(
        modifier = (if (model.wrapContent) Modifier else Modifier.fillMaxWidth())
            .applyShape(properties.border)
            .applyColor(properties.bgColor)
            .applyBorder(properties.border)
            .then(clickModifier)
            .then(model.padding?.let { Modifier.applyPadding(it) } ?: Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        properties.leftComponent?.let {
            ListItemComponent(it, passAction, onValueChange)
            SpacerComposable(Modifier.width(scaledWidth(model.horizontalSpacing1)))
        }
        Column(
            modifier = if (model.wrapContent) Modifier else Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(scaledHeight(model.verticalSpacing)),
            horizontalAlignment = when (model.alignment) {
                "center" -> Alignment.CenterHorizontally
                "end" -> Alignment.End
                else -> Alignment.Start
            },
        ) {
            properties.heading?.title?.let { ComponentRenderer.renderText(it, passAction) }
            properties.title?.let { ComponentRenderer.renderText(it, passAction) }
            properties.subtitle?.let { ComponentRenderer.renderText(it, passAction) }
            properties.subtitle2?.let { ComponentRenderer.renderText(it, passAction) }
            properties.alert?.let { AlertComposables.Alert(it, passAction) }
            properties.button?.let { ButtonComposables.renderButton(it, passAction) }
            properties.bottomComponent?.let { ListItemComponent(it, passAction, onValueChange) }
        }
        properties.rightComponent?.let {
            SpacerComposable(Modifier.width(scaledWidth(model.horizontalSpacing2)))
            ListItemComponent(it, passAction, onValueChange)
        }
    }
}

/** A side component of a list item: its icon, title, button, text field, picker, map or slider (its value goes to onValueChange under the component's id) in its own styled box. */
@Composable
private fun ListItemComponent(component: ComponentModel, onClick: (Any?) -> Unit, onValueChange: (String, String) -> Unit) {
    Box(
        modifier = Modifier
            .applyShape(component.border)
            .applyColor(component.bgColor)
            .applyBorder(component.border)
            .applyPadding(component.padding),
        contentAlignment = Alignment.Center,
    ) {
        component.icon?.let { ComponentRenderer.renderIcon(it, onClick) }
        component.title?.let { ComponentRenderer.renderText(it, onClick) }
        component.button?.let { ButtonComposables.renderButton(it, onClick) }
        component.textField?.let { TextField(it) { text -> onValueChange(it.id.orEmpty(), text) } }
        component.picker?.let { PickerField(it) { value -> onValueChange(it.id.orEmpty(), answerText(value)) } }
        component.map?.let { MapView(it) }
        component.slider?.let { SliderComposables.Slider(it) { value -> value?.let { v -> onValueChange(it.id.orEmpty(), answerText(v)) } } }
    }
}

/** A picked value as answer text: a time (hour to minute) as HH:mm, the form current_val is read in; a date as "dd MM yyyy"; a range as "start - end". */
private fun answerText(value: Any): String = when (value) {
    is Pair<*, *> -> "%02d:%02d".format(value.first, value.second)
    is java.time.LocalDate -> value.format(java.time.format.DateTimeFormatter.ofPattern("dd MM yyyy"))
    is ClosedFloatingPointRange<*> -> "${(value.start as Float).toInt()} - ${(value.endInclusive as Float).toInt()}"
    else -> value.toString()
}
