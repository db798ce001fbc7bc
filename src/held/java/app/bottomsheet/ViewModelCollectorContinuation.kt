package app.bottomsheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import app.dispatch.SwitchLambda
import app.gestures.HandleClickCoroutine
import app.player.PlayerHolder

/**
 * Pointer-input block that routes long press and tap to two handlers built with the same code 23
 * and holder.
 */
class ViewModelCollectorContinuation(val collector: PlayerHolder) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onLongPress = HandleClickCoroutine(23, this.collector),
            onTap = SwitchLambda(23, this.collector)
        )
    }
}
