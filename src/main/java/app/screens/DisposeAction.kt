package app.screens

import android.media.MediaRecorder
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/**
 * The dispose step app/screens' effects return; kind picks what is cleaned up. Kind 0 (the audio
 * recorder's effect): the recorder still held is released and the holder cleared, so a recording
 * never outlives its screen.
 */
internal class DisposeAction(
    private val kind: Int,
    private val target: Any?,
    private val tag: String,
) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val recorderHolder = target as MutableState<MediaRecorder?>
                recorderHolder.value?.let {
                    Log.i(tag, "Releasing audio recorder")
                    it.release()
                }
                recorderHolder.value = null
            }
        }
    }
}
