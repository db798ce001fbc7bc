/*
 * Draws the rapid-fire camera screen from state kept in RapidFireCameraViewModel rather than
 * directly from the passed model. An effect pushes the model into the view model, and nothing is
 * drawn until the view model's screenModel is non-null. While the overlay flag is set, the header
 * and popup are hidden and the question bubble animates in; the recorder's start and stop flags
 * follow isRecording. Header actions, popup actions, left-button actions and saved recordings all
 * go back through the view model together with onVideoSaved, and disposal is reported to it.
 */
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import app.bottomsheet.EmptyInteractionSource
import app.dimens.scaledWidth
import app.navigation.RapidFireCameraViewModel
import app.ui.renderHeader
import app.ui.screens.handleClickAction
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.snippets.ChatBubble2
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.VideoRecorderModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.RapidFireCameraScreenModel

@Composable
fun renderCameraScreen(
    model: RapidFireCameraScreenModel,
    onVideoSaved: (Result<*>?, List<*>?) -> Any?,
) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so this state
    // survives recomposition.
    val actionViewModel: RapidFireCameraViewModel = viewModel()
    handleClickAction(model.header?.leftButton?.clickAction) { action ->
        actionViewModel.onAction(action, onVideoSaved)
    }

    // This effect re-runs only when the model instance changes, so the first frames render from
    // whatever screenModel already holds.
    LaunchedEffect(model) {
        actionViewModel.setScreenModel(model)
    }

    // Keyed on the current recording flag, so onRecordingChanged runs once per change of that
    // value rather than on every recomposition.
    LaunchedEffect(actionViewModel.isRecording()) {
        actionViewModel.onRecordingChanged()
    }

    val resolvedModel = actionViewModel.screenModel.value
    if (resolvedModel != null) {
        actionViewModel.isRecording()
        val isOverlayVisible = actionViewModel.overlayVisible.value

        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(interactionSource = EmptyInteractionSource(), indication = null) {}
                .applyShape(resolvedModel.border)
                .applyColor(resolvedModel.bgColor)
                .applyBorder(resolvedModel.border)
                .applyPadding(resolvedModel.padding)
        ) {
            Column {
                if (!isOverlayVisible) {
                    resolvedModel.header?.let { header ->
                        renderHeader(
                            model = header,
                            onClick = { action -> actionViewModel.onAction((action as Pair<*, *>).first as ClickActionModel?, onVideoSaved) },
                        )
                    }
                }

                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Column(modifier = Modifier.height(scaledWidth(370.0))) {
                        val body = resolvedModel.body
                        if (body != null) {
                            AnimatedVisibility(
                                visible = isOverlayVisible,
                                enter = expandVertically(initialHeight = { it / 2 }),
                                exit = shrinkVertically(targetHeight = { it / 2 }),
                            ) {
                                RecordingOverlay(actionViewModel)
                            }
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                VideoRecorderScreen(
                                    model = (body.videoRecorder ?: VideoRecorderModel()).copy(
                                        startRecording = actionViewModel.isRecording(),
                                        stopRecording = !actionViewModel.isRecording(),
                                    ),
                                    onVideoSaved = { result ->
                                        actionViewModel.onRecordingSaved(result, onVideoSaved)
                                    },
                                )
                                // Like the header, the popup is left out while the overlay is
                                // visible.
                                if (!isOverlayVisible) {
                                    body.popup?.let { popup ->
                                        RenderVList(
                                            model = popup,
                                            onClick = {},
                                            onAction = { action ->
                                                actionViewModel.onAction(action.first, onVideoSaved)
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // onDispose runs when the screen leaves composition or the lifecycle owner changes, and it
    // tells the view model the screen is gone.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose {
            actionViewModel.onScreenDisposed()
        }
    }
}

/**
 * The question bubble shown over the camera while recording: when a question's timer ends, the
 * next one follows.
 */
@Composable
fun RecordingOverlay(viewModel: RapidFireCameraViewModel) {
    // Nothing is drawn while message is null.
    viewModel.message.value?.let { bubble ->
        ChatBubble2(model = bubble, onTimerEnd = { viewModel.showNextQuestion() })
    }
}
