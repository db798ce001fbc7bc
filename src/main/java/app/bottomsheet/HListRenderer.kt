/*
 * Renders a horizontal list model as a full-size box styled from the model's border, color and
 * padding. Inside is a horizontally scrolling row that holds one full-size box per item, and each
 * box renders that item's vertical list. All clicks pass through to the same onClick callback.
 */
package app.bottomsheet

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.renvobex.juleo.models.dataModels.layouts.HListModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import app.vlist.RenderVList

object HListRenderer {
    @Composable
    fun HList(
        model: HListModel,
        onClick: (Any?) -> Unit
    ) {
        val baseModifier =
            Modifier.fillMaxSize()
        val startAlign = Alignment.Top

        // Apply shape, background, border and padding in the proper order
        val shapedModifier = baseModifier.applyShape(model.border)
        val bgApplied = shapedModifier.applyColor(model.bgColor)
        val borderApplied = bgApplied.applyBorder(model.border)
        val paddingApplied = borderApplied.applyPadding(model.padding)

        Box(
            modifier = paddingApplied,
            contentAlignment = Alignment.TopStart
        ) {
            // Horizontal scroll when content exceeds screen width
            val scrollState = rememberScrollState()
            Row(
                modifier = Modifier.fillMaxSize()
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.spacedBy(model.horizontalSpacing.dp),
                verticalAlignment = startAlign
            ) {
                // A null items list gives an empty row. A null item, or one without a vList, still
                // adds an empty box, and that box still takes a spacing gap.
                model.items?.forEach { item ->
                    // Wrap each child in a box to apply alignment (which is equivalent of "gravity" in Android Views)
                    Box(modifier = Modifier.fillMaxSize()) {
                        item?.vList?.let {
                            RenderVList(it, onClick = onClick)
                        }
                    }
                }
            }
        }
    }
}
