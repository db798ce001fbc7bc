/*
 * Stand-in for CameraX's PendingRecording (see stubs/camera/CameraStandIn.kt): start() records the
 * front camera's clip into the file output and reports Start; one recording per Recorder at a time.
 */
package androidx.camera.video

import android.content.Context
import androidx.core.util.Consumer
import stubs.camera.CameraStandIn
import java.util.WeakHashMap
import java.util.concurrent.Executor

class PendingRecording(context: Context, private val recorder: Recorder, private val outputOptions: OutputOptions) {
    fun withAudioEnabled(initialMuted: Boolean = false): PendingRecording = this

    fun start(listenerExecutor: Executor, listener: Consumer<VideoRecordEvent>): Recording = synchronized(active) {
        // As CameraX's Recorder: a second start while one records is an IllegalStateException.
        check(active[recorder]?.isClosed != false) { "A recording is already in progress. Previous recordings must be stopped before a new recording can be started." }
        val file = (outputOptions as FileOutputOptions).file
        val recorded = CameraStandIn.clip?.copyTo(file, overwrite = true)
        val recording = Recording(outputOptions, listenerExecutor, listener, recorded)
        active[recorder] = recording
        listenerExecutor.execute { listener.accept(VideoRecordEvent.start(outputOptions, recording.stats())) }
        recording
    }

    private companion object {
        val active = WeakHashMap<Recorder, Recording>()
    }
}
