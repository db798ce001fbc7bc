package app.bottomsheet

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.common.Player
import app.gestures.HandleClickCoroutine
import kotlin.math.abs

/**
 * Pointer-input block that routes drag end and drag to two handlers built with the same code 23
 * and holder: a mostly horizontal drag pauses and seeks the player, the end of the drag resumes it.
 */
class ViewModelCollectorContinuation(val collector: Player) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectDragGestures(
            onDragEnd = HandleClickCoroutine(23, this.collector),
            onDrag = { change, dragAmount ->
                // The change is consumed only if the pointer state differs between frames.
                if (change.pressed != change.previousPressed) {
                    change.consume()
                }
                // Mostly horizontal drags seek the playback: 10 ms per pixel, kept within the
                // media's duration.
                if (abs(dragAmount.x) > abs(dragAmount.y)) {
                    this.collector.playWhenReady = false
                    val position = this.collector.currentPosition.toFloat()
                    this.collector.seekTo(
                        (dragAmount.x * 10 + position).toInt().coerceIn(0, this.collector.duration.toInt()).toLong()
                    )
                }
            }
        )
    }
}
