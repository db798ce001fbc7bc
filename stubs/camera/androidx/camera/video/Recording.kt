/*
 * Stand-in for CameraX's Recording (see stubs/camera/CameraStandIn.kt): close() stops it and
 * reports Finalize with the recorded file, or ERROR_NO_VALID_DATA when the camera recorded nothing.
 */
package androidx.camera.video

import android.net.Uri
import androidx.core.util.Consumer
import java.io.File
import java.util.concurrent.Executor

class Recording internal constructor(
    private val outputOptions: OutputOptions,
    private val executor: Executor,
    private val listener: Consumer<VideoRecordEvent>,
    private val recorded: File?,
) : AutoCloseable {
    @Volatile var isClosed = false
        private set

    internal fun stats(): RecordingStats =
        RecordingStats.of(0, recorded?.length() ?: 0, AudioStats.of(AudioStats.AUDIO_STATE_ACTIVE, null, AudioStats.AUDIO_AMPLITUDE_NONE, 0))

    override fun close() {
        if (isClosed) return
        isClosed = true
        val event = if (recorded != null) VideoRecordEvent.finalize(outputOptions, stats(), OutputResults.of(Uri.fromFile(recorded)))
        else VideoRecordEvent.finalizeWithError(outputOptions, stats(), OutputResults.of(Uri.EMPTY), VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA, null)
        executor.execute { listener.accept(event) }
    }
}
