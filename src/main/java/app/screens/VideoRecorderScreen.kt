/*
 * Shows a front-camera preview and records video into app-private storage, driven by the model's
 * start and stop flags. Entering composition requests camera and audio permissions; once they are
 * granted, the camera provider binds the preview and the capture to the activity. When the start
 * flag is set and no recording is held, a composition starts one, keeps the screen on, and passes
 * each recording event to a result handler. The stop flag or leaving composition closes the
 * recording; leaving also unbinds the camera.
 */
package app.screens

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.lifecycle.LifecycleOwner
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import app.dimens.scaledHeight
import app.dimens.scaledWidth
import android.net.Uri
import kotlin.jvm.internal.Ref
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import java.io.File

/**
 * The local context must be an Activity, and a LifecycleOwner for binding, or the casts throw;
 * filePath is resolved inside the app's files directory.
 */
@Composable
fun VideoRecorderScreen(
    model: VideoRecorderModel,
    filePath: String = "rapid_fire_video.mp4",
    tempFilePath: String = "temp_rapid_fire_video.mp4",
    thumbnailPath: String = "thumbnail.png",
    onVideoSaved: (result: Result<Uri>) -> Unit,
) {
    val context = LocalContext.current
    val activity = context as Activity

    val cameraProviderFuture = remember { ProcessCameraProvider.getInstance(context) }
    val previewView = remember { PreviewView(context) }
    // Built once per composition instance: HD video, falling back to a lower quality when the
    // camera has no HD, at 4:3 and at the model's bit rate as read on first composition.
    val videoCapture = remember {
        val recorder = Recorder.Builder()
            .setQualitySelector(
                QualitySelector.from(Quality.HD, FallbackStrategy.lowerQualityThan(Quality.HD))
            )
            .setAspectRatio(AspectRatio.RATIO_4_3)
            .setTargetVideoEncodingBitRate(model.bitRate)
            .build()
        VideoCapture.withOutput(recorder)
    }

    var allPermissionsGranted = true
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        allPermissionsGranted = permissions.all { it.value }
        // A single refusal skips binding, so the preview stays empty.
        if (allPermissionsGranted) {
            // Bound once the provider is ready: the front camera's preview and the video capture,
            // after every earlier binding is removed (the activity is the lifecycle owner).
            cameraProviderFuture.addListener({
                val cameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                // Clearing earlier bindings lets this callback run again, for example after a
                // repeat request, without binding the same use cases twice.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(activity as LifecycleOwner, CameraSelector.DEFAULT_FRONT_CAMERA, preview, videoCapture)
            }, ContextCompat.getMainExecutor(context))
        }
    }

    // Manage Recording
    val recording = remember { mutableStateOf<Recording?>(null) }
    // This block runs while the flag is set and no recording is held, so one recording is started
    // (CameraX allows one active recording at a time).
    if (model.startRecording && recording.value == null) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // Keep screen on
        // Recording started callback
        val onRecordingStarted: (Recording?) -> Unit = remember { { recording.value = it } }
        // Video saved callback
        val onVideoSavedCallback: (result: Result<Uri>) -> Unit =
            remember(onVideoSaved) { { onVideoSaved(it) } }
        val file = File(context.filesDir, filePath) // Final file
        val fileOutputOptions = FileOutputOptions.Builder(file).build()
        // A holder is needed because the event handler is created before start returns the
        // Recording it must refer to.
        val activeRecording = Ref.ObjectRef<Recording>()
        val rapidFireVideoAction = videoCapture.output.prepareRecording(context, fileOutputOptions)
        if (ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Audio is added only when RECORD_AUDIO is granted, so a denied microphone still gives
            // a silent recording rather than a failure.
            rapidFireVideoAction.withAudioEnabled()
        }

        // Events arrive on the main thread, and each one gets a fresh handler that shares the same
        // paths, callbacks and holder.
        activeRecording.element = rapidFireVideoAction.start(ContextCompat.getMainExecutor(context)) { event ->
            RecordingResultHandler(
                context = context,
                tempFilePath = tempFilePath,
                filePath = filePath,
                videoFile = file,
                thumbnailPath = thumbnailPath,
                onVideoSaved = onVideoSavedCallback,
                onRecordingStarted = onRecordingStarted,
                recording = activeRecording,
            ).accept(event)
        }
        // Storing the recording ends the start condition, so later recompositions do not start a
        // second one while this one is open.
        recording.value = activeRecording.element
    }

    // The screen flag is cleared on every composition with the stop flag set, but close runs only
    // when a recording is held. If both flags are set, the recording started above is closed in
    // the same pass.
    if (model.stopRecording) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        recording.value?.let {
            it.close()
            recording.value = null
        }
    }

    Box(
        modifier = Modifier
            .width(scaledWidth(360.0))
            .height(scaledHeight(480.0))
            .applyShape(model.border)
            .applyColor(model.bgColor)
            .applyPadding(model.padding)
    ) {
        // Display the camera preview
        AndroidView(
            factory = { previewView },
            modifier = Modifier.fillMaxSize(),
        )
        // Request the permissions needed for recording
        DisposableEffect(Unit) {
            // The effect is keyed on Unit, so the request is made once per entry into composition,
            // not on each recomposition.
            launcher.launch(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            )
            onDispose {
                recording.value?.close()
                recording.value = null
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // The isDone check keeps get from blocking when the provider never finished
                // loading.
                if (cameraProviderFuture.isDone) cameraProviderFuture.get().unbindAll()
            }
        }
    }
}
