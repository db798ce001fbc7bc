/*
 * Renders a chat bubble from a ChatBubble2Model inside a column 370 units wide. The column holds
 * three parts in order: a styled row with an optional timer and up to three text lines, a box with
 * an optional tooltip image, and the optional genie image. Any null part of the model is skipped.
 * The timer callback is handed straight to TimerView.
 */
package com.renvobex.juleo.models.dataModels.snippets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.location.DimensionConverter
import app.textfield.ComponentRenderer
import app.textfield.ImageComponent
import app.ui.TimerView
import app.ui.screens.SpacerComposable
import app.upload.SampleModels
import com.renvobex.juleo.models.dataModels.components.ChatBubble2Model
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

/**
 * onTimerEnd defaults to a no-op, so callers whose model has no timer can leave it out.
 */
@Composable
fun ChatBubble2(
    model: ChatBubble2Model,
    onTimerEnd: () -> Unit = {}
) {
    // Padding is chained after the width, so it takes space out of the fixed 370 rather than
    // adding to it.
    Column(
        modifier = Modifier.width(DimensionConverter.toDp(370.0))
            .applyPadding(model.outerPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .applyShape(model.border)
                .applyColor(model.color)
                .applyPadding(model.innerPadding)
        ) {
            model.timer?.let {
                TimerView(
                    model = it,
                    onTimerEnd = onTimerEnd
                )
            }

            // The spacer is drawn even when there is no timer, so the text always starts 8 units
            // in.
            SpacerComposable(modifier = Modifier.width(DimensionConverter.toDp(8.0)))

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Lines render in the order title, subtitle, subtitle2, and a null line leaves no
                // gap.
                model.title?.let { ComponentRenderer.renderText(it) }
                model.subtitle?.let { ComponentRenderer.renderText(it) }
                model.subtitle2?.let { ComponentRenderer.renderText(it) }
            }
        }

        // Sized from the genie image width (47 when unknown) plus a 12 margin
        Box(
            modifier = Modifier.width(
                DimensionConverter.toDp((model.genie?.width ?: 47.0) + 12.0)
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // The box keeps its width even with no tooltip; for example, a genie 30 wide gives 42.
            model.toolTip?.let {
                ImageComponent.renderImage(it)
            }
        }

        model.genie?.let {
            ImageComponent.renderImage(it)
        }
    }
}

@Composable
fun ChatBubble2Preview(){
    // The timer callback is left at its no-op default.
    ChatBubble2(model = SampleModels.chatBubble2)
}
