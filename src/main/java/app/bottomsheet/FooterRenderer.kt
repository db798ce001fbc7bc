/*
 * Renders a footer model as a full-width box with its content aligned to the bottom. The box holds
 * an optional checklist item with a spacer, then a row with an optional title and subtitle column
 * beside up to two stacked buttons. Every text, checklist action and button click goes to the same
 * onClick callback, while checklist toggles go to onChange. The box's look comes from one modifier
 * chain built from the model's border, color and padding.
 */
package app.bottomsheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bottomsheet.ButtonComposables.renderButton
import app.location.DimensionConverter
import app.textfield.ComponentRenderer
import app.ui.CheckListItem
import com.renvobex.juleo.models.dataModels.components.FooterModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

object FooterRenderer {
    @Composable
    fun Footer(
        model: FooterModel,
        onClick: (Any?) -> Unit,
        onChange: (Boolean) -> Unit = { }  // Default no-op lambda
    ) {
        val sh = Modifier.fillMaxWidth().applyShape(
            model.border
        )
        // Modifiers act in the order they are chained: shape, then color, then border, then
        // padding. The color falls back to ColorDecoder.default when bgColor is null.
        val baseModifier = sh.applyColor(model.bgColor ?: ColorDecoder.default)
            .applyBorder(model.border)
            .applyPadding(model.padding)
        Box(baseModifier, contentAlignment = Alignment.BottomCenter) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                model.checklistItem?.let {
                    // The toggle value arrives untyped and is cast to Boolean, so a non-Boolean
                    // value throws ClassCastException. Actions pass to onClick unchanged.
                    CheckListItem(it, { checked -> onChange(checked as Boolean) }, { action -> onClick(action) })
                    // This gap uses verticalSpacing1 and exists only when a checklist item is
                    // present.
                    Spacer(
                        Modifier.height(
                            DimensionConverter.toDp(model.verticalSpacing1)
                        )
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The text block and its 16 dp end padding are emitted only when there is a
                    // title or a subtitle. Otherwise the buttons sit at the row's start edge.
                    if (model.title != null || model.subtitle != null) {
                        Box(
                            modifier = Modifier.padding(
                                end = DimensionConverter.toDp(16.0)
                            ),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                model.title?.let {
                                    ComponentRenderer.renderText(
                                        it,
                                        onClick
                                    )
                                }
                                model.subtitle?.let {
                                    ComponentRenderer.renderText(
                                        it,
                                        onClick
                                    )
                                }
                            }
                        }
                    }

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        model.button1?.let {
                            renderButton(
                                model = it,
                                onClick = onClick
                            )
                        }
                        // This gap uses verticalSpacing2 and appears only between two buttons, so
                        // a lone button1 or button2 gets no extra space.
                        if (model.button1 != null && model.button2 != null) {
                            Spacer(
                                Modifier.height(
                                    DimensionConverter.toDp(model.verticalSpacing2)
                                )
                            )
                        }
                        model.button2?.let { renderButton(model = it, onClick = onClick) }
                    }
                }
            }
        }
    }
}
