/*
 * Draws a button from a ButtonModel whose look follows its state. Enabled, disabled and loading
 * each pick their own property set. The chosen properties add shape, click handling, background,
 * border and padding to the base modifier, and then fill a centered row with an optional progress
 * bar, icon and title. Only an enabled button with properties gets a click handler of its own.
 * That click builds an action from clickAction, the button id and the title text, passes it to
 * onClick and plays haptic feedback. A remembered timestamp drops repeated clicks.
 */
package app.bottomsheet

import app.dimens.scaledWidth
import app.textfield.ComponentRenderer
import app.textfield.ProgressBarComponent
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.action.createMap
import com.renvobex.juleo.models.dataModels.components.ButtonModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.PaddingModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp

object ButtonComposables {
    @Composable
    fun renderButton(
        model: ButtonModel, onClick: (Any?) -> Unit
    ) {
        // Width defaults to full width if not set
        val buttonWidth = scaledWidth(model.width)
        // Any width that scales to exactly 0.dp, including a zero width, falls back to full width.
        val baseModifier = if (buttonWidth != 0.dp) {
            Modifier.width(buttonWidth)
        } else {
            Modifier.fillMaxWidth()
        }

        val hapticFeedback = LocalHapticFeedback.current

        val buttonState = model.buttonStatus

        // Active properties
        val properties = when (buttonState) {
            ButtonState.ENABLED -> model.defaultProperties
            ButtonState.DISABLED -> model.disabledProperties
            ButtonState.LOADING -> model.loadingProperties
        }

        // Padding
        val paddingModel = model.padding ?: PaddingModel(model.paddingValue)

        // Remembered so the same source survives recompositions; it is only used when showRipple
        // is true.
        val interactionSource = remember { MutableInteractionSource() }

        // Long state shared with the click handler
        val lastClickTime = remember { mutableStateOf(0L) }

        // Stays the bare width modifier when the current state has no properties, so such a button
        // has no click handler, background, border or padding.
        var paddedModifier = baseModifier
        properties?.let { props ->
            val borderModel = props.border
            val shapeModifier = baseModifier.applyShape(borderModel)
            val clickModifier =
                if (buttonState == ButtonState.ENABLED) {
                    // When showRipple is false the indication is null, so presses draw no ripple.
                    Modifier.clickable(
                        interactionSource = if (!props.showRipple) EmptyInteractionSource() else interactionSource,
                        indication = if (props.showRipple) rememberRipple() else null,
                        onClick = {
                            val now = System.currentTimeMillis()
                            // Ignore clicks that follow the previous one within 100 ms
                            if (now - lastClickTime.value >= 100) {
                                // Clicks at 1000 ms and 1050 ms differ by 50, so the second is
                                // dropped. A click at 1100 ms differs by 100, is handled, and
                                // becomes the new reference.
                                lastClickTime.value = now
                                // With a null clickAction the timestamp is still updated, but
                                // nothing is sent and no haptic feedback plays.
                                model.clickAction?.let {
                                    onClick(action(it, createMap(key = model.id, value = model.title?.text)))
                                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                }
                            }
                        },
                    )
                } else Modifier

            // The click modifier sits outside color, border and padding, so a press anywhere in
            // the padded area counts as a click.
            paddedModifier = shapeModifier
                .then(clickModifier)
                .applyColor(props.bgColor)
                .applyBorder(borderModel)
                .applyPadding(paddingModel)
        }

        Box(modifier = paddedModifier, contentAlignment = Alignment.Center) {
            // onClick is passed to the icon and the text whatever the button state; only the box's
            // own click is limited to ENABLED.
            Row(
                horizontalArrangement = Arrangement.spacedBy(scaledWidth(10.0)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Progress bar
                properties?.progressBar?.let { progressBarModel ->
                    ProgressBarComponent.renderProgressBar(progressBarModel)
                }

                // Icon
                properties?.icon?.let { iconModel ->
                    ComponentRenderer.renderIcon(
                        iconModel,
                        onClick,
                    )
                }

                // Text
                properties?.title?.let { textModel ->
                    ComponentRenderer.renderText(textModel, onClick)
                }
            }
        }

    }
}
