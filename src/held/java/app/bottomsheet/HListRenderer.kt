package app.bottomsheet

import O0.b_2
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.layouts.HListModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape

object HListRenderer {
    @Composable
    fun HList(
        model: HListModel,
        onClick: (Pair<ClickActionModel, Map<String, Any?>>) -> Unit
    ) {
        val baseModifier =
            c_2.c
        val startAlign = b_2.m

        // Apply shape, background, border and padding in the proper order
        val shapedModifier = applyShape(baseModifier, model.border)
        val bgApplied = applyColor(shapedModifier, model.bgColor)
        val borderApplied = applyBorder(bgApplied, model.border)
        val paddingApplied = applyPadding(borderApplied, model.padding)

        Box(
            modifier = paddingApplied,
            contentAlignment = b_2.a
        ) {
            // Horizontal scroll when content exceeds screen width
            val scrollState = rememberScrollState()
            Row(
                modifier = c_2.c
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.spacedBy(model.horizontalSpacing.dp),
                verticalAlignment = startAlign
            ) {
                // A null item list renders an empty row; null items or items without a vList still
                // produce an empty box, which takes a spacing slot.
                model.items?.forEach { item ->
                    // Wrap each child in a box to apply alignment (which is equivalent of "gravity" in Android Views)
                    Box(modifier = c_2.c) {
                        item?.vList?.let {
                            RenderVList(it, onClick = onClick)
                        }
                    }
                }
            }
        }
    }
}
