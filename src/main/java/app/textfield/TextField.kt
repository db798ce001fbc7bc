/*
 * Renders a model-driven text input as a column: an optional label, a styled box holding an
 * optional left icon, the editable field and an optional trailing button, then an optional error
 * label. The text lives in a remembered TextFieldValue that is seeded from the model and re-synced
 * when model.text changes. The caller's onTextChanged hears about it on first composition for each
 * model id, on every edit and when the trailing button clears the field. Focus events from the
 * field's interaction source pick which property set styles it, and each style value falls back to
 * defaultProperties and then a library default. Focus requesters passed in chain fields together
 * for next and previous traversal and for backspace-on-empty navigation.
 */
package app.textfield

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.renvobex.juleo.models.dataModels.components.ErrorState
import com.renvobex.juleo.models.dataModels.components.TextFieldModel
import com.renvobex.juleo.models.dataModels.properties.BorderDecoder
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.FontDecoder
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.properties.emKerning
import com.renvobex.juleo.models.dataModels.properties.fontFamily
import com.renvobex.juleo.models.dataModels.properties.spSize
import com.renvobex.juleo.models.dataModels.properties.toFontWeight
import alignment.toTextAlign
import app.bottomsheet.ButtonComposables
import app.bottomsheet.EmptyInteractionSource
import app.palette.ColorLongs
import app.dimens.scaledHeight
import app.dimens.scaledWidth

/**
 * Callers chain several fields by passing the same requesters as one field's focusNext and the
 * neighbour's focusRequester; onTextChanged always receives the plain string, never the selection.
 */
@Composable
 fun TextField(
    model: TextFieldModel,
    focusRequester: FocusRequester = FocusRequester(),
    focusNext: FocusRequester? = null,
    focusPrevious: FocusRequester? = null,
    onTextChanged: (String) -> Unit
){
    val initialText = model.text ?: ""
    // The cursor starts at the end of the seeded text, so an initial text of "abc" gives
    // TextRange(3), just after the last character. The state is remembered without a key, so it
    // survives recomposition; later model text changes reach it only through the effect on
    // model.text.
    var text = remember { mutableStateOf(TextFieldValue(initialText, TextRange(initialText.length))) }
    val focusManager = LocalFocusManager.current
    var isFocused by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // errorState starts from the model and is refreshed whenever model.errorState changes.
    // validationState starts at NONE and changes only when the user edits the text or the trailing
    // button clears it.
    var errorState = remember { mutableStateOf(model.getErrorState) }
    var validationState = remember { mutableStateOf(ErrorState.NONE) }
    // Reports the starting text once per model id, so the caller holds a value even if the user
    // never types; a new id reports again.
    LaunchedEffect( model.id )  {
        onTextChanged(initialText)
    }
    // The constant key means this runs once while the field stays in composition; focus is
    // requested only when the model asks for it.
    LaunchedEffect(key1 = true) {
        if (model.requestFocus) {
            focusRequester.requestFocus()
        }
    }
    LaunchedEffect(model.errorState) {
        errorState.value = model.getErrorState
    }
    // The text is replaced only when it differs, so a caller echoing typed text back into the
    // model does not reset the cursor. For example, typing "ab" and storing "ab" leaves the
    // selection alone. A null model.text keeps the local text.
    LaunchedEffect( model.text ) {
        val modelText = model.text
        if(modelText != null && modelText != text.value.text) {
            text.value = TextFieldValue(modelText, TextRange(modelText.length))
        }
    }
    // Follows the focus interactions emitted by the text field
    LaunchedEffect(interactionSource) {
        // Collection runs for as long as the effect is active; interaction types other than Focus
        // and Unfocus are ignored.
        interactionSource.interactions.collect { interaction ->
            if (interaction is FocusInteraction.Focus) {
                isFocused = true
            } else if (interaction is FocusInteraction.Unfocus) {
                isFocused = false
            }
        }
    }

    val defaultProperties = model.defaultProperties
    // Priority is disabled, then error, then focused, then unfocused. For example, a disabled
    // field with showError set still uses disabledProperties.
    val properties = if (model.isDisabled) {
        model.disabledProperties
    } else if(model.showError) {
        model.errorProperties
    }else if (isFocused) {
        model.focusProperties
    } else {
        model.unFocusProperties
    }

    // Each style value comes from the active property set, then defaultProperties, then a built-in
    // default where one is given.
    val borderModel = (properties.border?: defaultProperties.border?: BorderDecoder.default)
    val cursorColor = (properties.cursorColor?: defaultProperties.cursorColor)?.color ?: ColorLongs.defaultCursorColor
    val backgroundModel = (properties.bgColor?: defaultProperties.bgColor?: ColorDecoder.default )
    val fontModel = properties.font?: defaultProperties.font?: FontDecoder.default
    val placeHolderModel = properties.placeholder?: defaultProperties.placeholder
    val color = (properties.color?: defaultProperties.color)?.color ?: ColorLongs.defaultTextColor
    val leftIcon = properties.leftIcon?: defaultProperties.leftIcon
    val button  = properties.button?: defaultProperties.button
    // Unlike the values above, line height is read only from the active property set, with no
    // fallback to defaultProperties.
    val lineHeight = properties.lineHeightSp
    var padding = model.padding
    val textAlignment = model.alignment.toTextAlign()
    // Matching works on the lowercased string, so "Number_Pad" maps to Number. A null or
    // unrecognised value gives Text.
    val keyboardType = when(model.keyboardType?.lowercase()) {
        "numb-pad", "numb_pad" -> KeyboardType.Number
        "number-pad", "number_pad" -> KeyboardType.Number
        "text" -> KeyboardType.Text
        else -> KeyboardType.Text
    }

    // Attached to the text field below
    var focusModifier = Modifier.focusRequester(focusRequester)
    // The next and previous targets set here are the ones the focus manager uses when focus moves
    // in those directions from this field.
    if (focusNext != null) {
        focusModifier = focusModifier.focusProperties { next = focusNext }
    }
    if (focusPrevious != null) {
        focusModifier = focusModifier.focusProperties { previous = focusPrevious }
    }

    Column {
        // The label sits above the input box with a scaled 8-unit gap.
        model.label?.let {
            Box(Modifier.fillMaxWidth()) {
                ComponentRenderer.renderText(it)
            }
            Spacer(modifier = Modifier.height(scaledHeight(8.0)))
        }

        // The modifiers apply in chain order, so applyPadding comes after the shape, background
        // and border calls and affects the content inside them.
        Box(
            modifier = Modifier
                .applyShape(borderModel)
                .applyColor(backgroundModel)
                .applyBorder(borderModel)
                .applyPadding(padding)
        ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Box(Modifier.weight(1f)) {
                        // A click anywhere in this row, including on the left icon, focuses the
                        // field; indication = null means no visual click feedback is drawn.
                        Row(
                            Modifier.clickable(
                                interactionSource = EmptyInteractionSource(),
                                indication = null
                            ) {
                                focusRequester.requestFocus()
                            },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // Left Icon
                            leftIcon?.let {
                                Box(Modifier.wrapContentSize()) {
                                    ComponentRenderer.renderIcon(it)
                                }
                                Spacer(modifier = Modifier.width(scaledWidth(8.0)))
                            }
                            Box(Modifier.weight(1f)) {
                                // On each edit the new value is stored first, then validated, then
                                // reported, so validationState always matches the text the caller
                                // receives.
                                BasicTextField(
                                    value = text.value,
                                    onValueChange = {
                                        text.value = it
                                        validationState.value = model.validator(it.text)
                                        onTextChanged(it.text)
                                    },
                                    modifier = focusModifier
                                        .onKeyEvent { event ->
                                            // Backspace on an empty field moves focus back
                                            if (event.type == KeyEventType.KeyDown && event.key == Key.Backspace && text.value.text.isEmpty()) {
                                                // Backspace is consumed (true) only on KeyDown while
                                                // the field is already empty; otherwise false is
                                                // returned so the field deletes normally. An
                                                // explicit focusPrevious is preferred over a generic
                                                // Previous move.
                                                if (focusPrevious != null) {
                                                    focusPrevious.requestFocus()
                                                } else {
                                                    focusManager.moveFocus(FocusDirection.Previous)
                                                }
                                                true
                                            } else {
                                                false
                                            }
                                        },
                                    enabled =  ! model.isDisabled,
                                    readOnly = false,
                                    textStyle = TextStyle(
                                        color = color,
                                        fontSize = fontModel.spSize,
                                        fontWeight = fontModel.weight.toFontWeight(),
                                        fontFamily = fontModel.fontFamily,
                                        letterSpacing = fontModel.emKerning,
                                        textAlign = textAlignment,
                                        lineHeight = lineHeight

                                    ),
                                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                                    keyboardActions = KeyboardActions(
                                        onDone = {
                                            focusManager.clearFocus()
                                        },
                                        onPrevious = {
                                            defaultKeyboardAction(ImeAction.Previous)
                                        }
                                    ),
                                    singleLine = ! model.isMultiLine,
                                    maxLines = model.maxLines,
                                    minLines = model.minLines,
                                    interactionSource = interactionSource,
                                    cursorBrush = SolidColor(cursorColor),
                                    decorationBox = { innerTextField ->
                                        Box(Modifier.fillMaxWidth()) {
                                            // The placeholder is drawn in the same Box as the
                                            // inner field and overlaps it, and it appears only
                                            // while the text is empty.
                                            if (text.value.text.isEmpty() && placeHolderModel != null) {
                                                ComponentRenderer.renderText(placeHolderModel)
                                            }
                                            innerTextField()
                                        }
                                    }
                                )
                            }
                        }
                    }
                    // The trailing button clears the field: the new empty TextFieldValue puts the
                    // cursor at 0, validation runs on "" and the caller is notified with "".
                    button?.let {
                        Spacer(modifier = Modifier.width(scaledWidth(8.0)))
                        Box(Modifier.wrapContentSize()) {
                            ButtonComposables.renderButton(it) {
                                text.value = TextFieldValue("")
                                validationState.value = model.validator("")
                                onTextChanged("")
                            }
                        }
                    }
                }
        }

        model.errorLabel?.let {
            // The model's error state wins, and validationState is used only when that is null.
            val errorValue = errorState.value ?: validationState.value
            // The message stays empty unless showError is set and labels holds an entry for the
            // error's key. The error label is still rendered with empty text, so its space stays
            // reserved below the field.
            var message = ""
            if (model.showError) {
                model.labels?.get(errorValue?.key)?.let { label ->
                    message = label
                }
            }
            Spacer(modifier = Modifier.height(scaledHeight(8.0)))
            Box(Modifier.fillMaxWidth()) {
                // The errorLabel model is copied with only its text replaced, so its styling comes
                // from the model.
                ComponentRenderer.renderText(it.copy(text = message))
            }
        }

    }


}
