/*
 * Records microphone audio into a fixed file under the app's files directory, and draws a sized
 * box with an image. Starting is handed to AudioRecordingEffect, which runs whenever
 * model.startRecording changes and stores the live MediaRecorder in recorderHolder. Stopping
 * happens during composition while model.stopRecording is true. It stops and releases that
 * recorder, reports the file's Uri or the error through onSave, and clears the holder.
 */
package app.screens

import android.media.MediaRecorder
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import app.textfield.ImageComponent
import com.renvobex.juleo.models.dataModels.components.AudioRecorderModel
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import java.io.File

@Composable
fun AudioRecorder(
    model: AudioRecorderModel,
    onSave: (Result<Any?>) -> Unit,
) {
    val context = LocalContext.current
    // Shared with AudioRecordingEffect: it is set only after recording has started and is cleared
    // after saving, so a null value means there is nothing to stop.
    val recorderHolder = remember { mutableStateOf<MediaRecorder?>(null) }
    val outputPath = remember {
        context.filesDir.toString() + "/rapid_fire_audio.mp3"
    }

    // Keyed on startRecording: each change disposes the previous effect and runs a new one, which
    // starts recording only when the flag is true.
    DisposableEffect(model.startRecording) {
        AudioRecordingEffect(
            model = model,
            context = context,
            outputPath = outputPath,
            onSave,
            recorderHolder = recorderHolder
        ).invoke(this)
    }

    // Save
    if (model.stopRecording) {
        recorderHolder.value?.let { recorder ->
            try {
                Log.i("AudioRecorder", "Saving audio recording")
                recorder.stop()
                recorder.release()
                val uri = Uri.fromFile(File(outputPath))
                onSave.invoke(Result.success(uri))
            } catch (e: Exception) {
                Log.e("AudioRecorder", "Unable to save audio recording. ${e.message}")
                onSave.invoke(Result.failure(e))
            } finally {
                recorder.release()
                // Clearing the holder means later recompositions while stopRecording stays true
                // find null, so they neither stop nor report again.
                recorderHolder.value = null
            }
        }
    }
    Box(
        modifier = Modifier
            .width(scaledWidth(360.0))
            .height(scaledHeight(480.0))
            .applyShape(model.border)
            .applyColor(model.bgColor)
            .applyPadding(model.padding),
        contentAlignment = Alignment.Center,
    ) {
        if (model.startRecording) {
            model.image?.let { ImageComponent.renderImage(model = it) }
        } else {
            model.thumbnail?.let { ImageComponent.renderImage(model = it) }
        }

    }
}
