/*
 * Starts a microphone recording to a given path as the body of a DisposableEffect, and returns a
 * dispose action tied to the shared recorder holder. When model.startRecording is false it only
 * returns that action. When it is true it builds and starts a MediaRecorder, passes the path to
 * onRecordingStarted and publishes the recorder. Any failure is logged and reported as
 * Result.failure through onResult.
 */
package app.screens

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.renvobex.juleo.models.dataModels.components.AudioRecorderModel
import kotlin.jvm.functions.Function1

internal class AudioRecordingEffect(
    private val model: AudioRecorderModel,
    private val context: Context,
    private val outputPath: String,
    private val onResult: (Result<Any?>) -> Unit,
    private val recorderHolder: MutableState<MediaRecorder?>,
    private val onRecordingStarted: (String) -> Unit = {},
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        if (model.startRecording) {
            try {
                Log.i("AudioRecorder", "Starting audio recording")
                // API 31 and later use the Context constructor; older versions use the no-argument
                // one.
                val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    MediaRecorder(context)
                else MediaRecorder()

                // The calls follow the order MediaRecorder requires: source, then format, then
                // encoder and output file, then prepare before start.
                recorder.apply {
                    setAudioSource(MediaRecorder.AudioSource.MIC)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    setOutputFile(outputPath)
                    prepare()
                    start()
                }
                onRecordingStarted.invoke(outputPath)
                recorderHolder.value = recorder
            } catch (e: Exception) {
                Log.e("AudioRecorder", "Unable to start Audio Recorder. ${e.message}")
                onResult.invoke(Result.failure(e))
                recorderHolder.value?.release()
                recorderHolder.value = null
            }
        }
        // Releases the recorder held in recorderHolder when the effect leaves
        return DisposeAction(0, recorderHolder, "AudioRecorder")
    }
}
