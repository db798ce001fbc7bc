/*
 * Applies a drag to a stored offset and clamps it to limits derived from the container size and
 * paddings.
 */
package app.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal class DragBoundsHandler(
    private val startPadding: Int,
    private val minX: Int,
    private val endPadding: Int,
    private val topPadding: Int,
    private val bottomPadding: Int,
    private val offsetState: MutableState<IntOffset>,
    private val sizeState: MutableState<IntSize>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // Consuming the change stops other pointer handlers from acting on this drag event.
        change.consume()
        val currentOffset = offsetState.value

        // toInt truncates toward zero, so a drag of 25.7 from x 360 gives 385.
        val x = (dragAmount.x + currentOffset.x.toFloat()).toInt()
        val y = (dragAmount.y + currentOffset.y.toFloat()).toInt()

        val size = sizeState.value
        // Example: width 400, startPadding 20 and minX 10 give maxX 380, so x is kept in 10..370
        // and 385 becomes 370; coerceIn throws if maxX - minX is below minX.
        val maxX = size.width - startPadding
        // Height 800 with endPadding 30 and topPadding 40 gives 730, so y is kept in
        // bottomPadding..730.
        val maxY = size.height - endPadding - topPadding

        // Keep the dragged offset inside the container bounds
        val newOffset = IntOffset(
            x.coerceIn(minX, maxX - minX),
            y.coerceIn(bottomPadding, maxY),
        )
        offsetState.value = newOffset
    }
}
