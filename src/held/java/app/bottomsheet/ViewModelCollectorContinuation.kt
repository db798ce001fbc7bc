package app.bottomsheet

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.common.Player
import app.dispatch.SwitchLambda
import app.gestures.HandleClickCoroutine

/**
 * Pointer-input block that routes drag end and drag to two handlers built with the same code 23
 * and holder: the drag seeks the player, its end resumes playback.
 */
class ViewModelCollectorContinuation(val collector: Player) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectDragGestures(
            onDragEnd = HandleClickCoroutine(23, this.collector),
            onDrag = SwitchLambda(23, this.collector)
        )
    }
}
