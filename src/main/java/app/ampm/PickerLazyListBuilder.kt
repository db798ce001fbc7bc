/*
 * Builds the picker's rows as lazy items and tilts each row about its horizontal axis according to
 * its distance from the viewport centre. Each row holds a derived angle computed from the list's
 * layout info, and the row's graphics layer applies that angle when drawing.
 */
package app.ampm

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.DpSize
import kotlin.math.abs

internal fun LazyListScope.PickerLazyListBuilder(
    itemCount: Int,
    listState: LazyListState,
    size: DpSize,
    visibleCount: Int,
    layerConfig: Alignment,
    content: @Composable LazyItemScope.(Int) -> Unit
) {
    items(itemCount) { index ->
        // Tilt of the item: grows with its distance from the viewport centre, clamped to +/-90 degrees
        val derivedAnimatableFloatState = remember(listState) {
            derivedStateOf {
                val layoutInfo = listState.layoutInfo
                val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
                if (itemInfo != null) {
                    val viewportHeight = layoutInfo.viewportSize.height.toFloat()
                    val itemSize = viewportHeight / visibleCount
                    val center = (layoutInfo.viewportStartOffset) + (viewportHeight / 2f)
                    val offset = (itemInfo.offset + itemInfo.size / 2) - center
                    // Example: a 300px viewport with visibleCount 5 gives itemSize 60. A row
                    // centred 90px below the centre has a factor of 1.5, which gives 20 + 0.5 * 60
                    // = 50 degrees, returned as -50.
                    val rotationFactor = offset / itemSize
                    val degrees = if (abs(rotationFactor) <= 1f) {
                        abs(rotationFactor) / 1f * 20f
                    } else {
                        20f + (abs(rotationFactor) - 1f) * 60f
                    }
                    // Degrees are never negative at this point, so only the 90 cap takes effect,
                    // and it is reached past about 2.17 rows from the centre.
                    val clampedRotation = degrees.coerceIn(-90f, 90f)
                    // Rows above the centre get a positive angle and rows below get a negative
                    // one, while an item that is not laid out gets 0.
                    if (rotationFactor < 0f) clampedRotation else -clampedRotation
                } else 0f
            }
        }

        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .width(size.width)
                .height(size.height / visibleCount)
                .graphicsLayer {
                    // Reading the state inside the layer block redraws just this layer as the list
                    // scrolls, without recomposing the row.
                    rotationX = derivedAnimatableFloatState.value
                }
        ) {
            content(this@items, index)
        }
    }
}
