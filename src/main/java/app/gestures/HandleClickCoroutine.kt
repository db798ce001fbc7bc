package app.gestures

import androidx.media3.common.Player

/**
 * End-of-gesture callback; kind 23 resumes the captured player after a seek drag (the drag itself
 * pauses it, see app.dispatch.SwitchLambda kind 23).
 */
class HandleClickCoroutine(private val kind: Int, private val captured: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            23 -> (captured as Player).play()
        }
    }
}
