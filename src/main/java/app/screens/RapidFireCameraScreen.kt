package app.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bottomsheet.EmptyInteractionSource
import app.location.DimensionConverter
import app.navigation.RapidFireCameraViewModel
import app.ui.renderHeader
import app.ui.screens.handleClickAction
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel

/**
 * The video KYC recorder: the camera with the questions shown while it records into
 * "kyc_video.mp4"; onVideoSaved gets the recording's result and the questions asked.
 */
@Composable
fun showRapidFireCamera(
    model: RapidFireCameraScreenModel,
    onVideoSaved: (Result<*>?, List<*>?) -> Any?,
) {
    // Without a ViewModelStoreOwner in scope the screen cannot obtain its view model and fails at
    // once.
    val vm: RapidFireCameraViewModel = viewModel()

    handleClickAction(model.header?.leftButton?.clickAction) { vm.onAction(it, onVideoSaved) }

    // Keyed on model, so the loading job restarts only when a different screen model arrives.
    LaunchedEffect(model) { RapidFireQuestionLoader(vm, model) }
    // Keyed on the recorded state, so the reset runs again each time it changes.
    LaunchedEffect(vm.isRecording()) { ResetFlagSuspendLambda(vm) }

    val templateModel = vm.screenModel.value as RapidFireCameraScreenModel?
    // Nothing is drawn until the view model has loaded its own screen model; the passed model only
    // triggers loading.
    if (templateModel != null) {
        // The result is discarded; the call only reads recorded state during composition.
        vm.isRecording()
        val isSaved = vm.overlayVisible.value as Boolean
        val emptyModifier = Modifier
        val fillMaxSize = Modifier.fillMaxSize()

        // A clickable area with a no-op action, so taps land on the screen rather than on views
        // behind it.
        val clickableModifier = fillMaxSize.clickable(EmptyInteractionSource(), null) {}
        // Shape is applied before the background colour so the colour is clipped to it, then the
        // border is drawn on top.
        val borderModifier = clickableModifier.applyShape(templateModel.border)
        val bgColorModifier = borderModifier.applyColor(templateModel.bgColor)
        val borderedModifier = bgColorModifier.applyBorder(templateModel.border)
        val resultModifier = borderedModifier.applyPadding(templateModel.padding)

        // Outer box filling the screen
        Box(resultModifier, contentAlignment = Alignment.TopStart) {
        // Column holding the header and the camera area
        Column(emptyModifier) {
        // The header is hidden while the question overlay shows.
        if (!isSaved) {
            val header = templateModel.header
            if (header != null) {
                renderHeader(header) { vm.onAction((it as Pair<*, *>).first as ClickActionModel?, onVideoSaved) }
            }
        }

        // Centered box around the camera area
        val center = Alignment.Center
        Box(fillMaxSize, contentAlignment = center) {
        // Fixed-height column for the camera
        val cameraAreaModifier = emptyModifier.height(DimensionConverter.toDp(370.0))
        Column(cameraAreaModifier) {
        val body = templateModel.body
        if (body != null) {
            // Shows the question overlay only while isSaved (overlayVisible) is true, with enter and
            // exit transitions.
            AnimatedVisibility(
                isSaved,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) { RecordingOverlay(vm) }

            // Box holding the recorder and the popup
            val fillMaxWidth = Modifier.fillMaxWidth()
            Box(fillMaxWidth, contentAlignment = center) {
            val videoRecorder = body.videoRecorder
            // The recorder model is copied so that stopRecording is always the opposite of startRecording;
            // a missing model falls back to defaults.
            VideoRecorderScreen(
                (videoRecorder ?: VideoRecorderModel()).copy(
                    startRecording = vm.isRecording(),
                    stopRecording = !vm.isRecording()
                ),
                "kyc_video.mp4",
                "temp_kyc_video.mp4",
                "kyc_thumbnail.png",
                remember(vm, onVideoSaved) { { result -> vm.onRecordingSaved(result, onVideoSaved) } },
            )

            // The popup, like the header, is hidden while the overlay shows.
            if (!isSaved) {
                val popup = body.popup
                if (popup != null) {
                    RenderVList(popup, {}, onAction = { vm.onAction(it.first, onVideoSaved) })
                }
            }
            }
        }
        }
        }
        }
        }
    }

    // Tied to the lifecycle owner, so the effect is disposed and rerun when the owner changes.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose { vm.onScreenDisposed() }
    }
}
