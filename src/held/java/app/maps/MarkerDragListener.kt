package app.maps

import app.markers.MarkerImpl

/** Copies a dragged marker's position into its state; [kind] 0 is a drag step, 1 the end, any other value the start. */
class MarkerDragListener(
    val node: MarkerNode,
    val kind: Int,
) : (MarkerImpl) -> Unit {
    /**
     * Every branch writes the position before the drag state; any kind other than 0 or 1 is
     * treated as drag start.
     */
    override fun invoke(marker: MarkerImpl) {
        when (kind) {
            0 -> {
                node.markerState.position = marker.position
                node.markerState.dragState = DragState.DRAG
            }
            1 -> {
                node.markerState.position = marker.position
                node.markerState.dragState = DragState.END
            }
            else -> {
                node.markerState.position = marker.position
                node.markerState.dragState = DragState.START
            }
        }
    }
}
