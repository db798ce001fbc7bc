package app.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import app.location.toDp
import app.navigation.ActionViewModel
import app.ui.renderHeader
import app.ui.screens.handleClickAction
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.AudioRecorderModel
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.RapidFireAudioScreenModel

// ── Main composable ─────────────────────────────────────────────────────────

@Composable
fun RapidFireAudioScreen(
    model: RapidFireAudioScreenModel,
    onSave: (ClickActionModel?, Any?) -> Unit,
) {
    // The view model comes from the current ViewModelStoreOwner, so its state survives
    // recomposition.
    val vm: ActionViewModel = viewModel()
    handleClickAction(model.header?.leftButton?.clickAction, actionType = { action ->
        vm.onAction(action, onSave)
    })
    // Keyed on model, so the view model's screen model is replaced only when a different model
    // arrives.
    LaunchedEffect(model) {
        vm.screenModel.value = model
    }
    // Restarts whenever the dialog visibility flips, notifying the view model of each change.
    LaunchedEffect(vm.isDialogVisible()) {
        vm.onDialogVisibilityChanged()
    }
    // Nothing is drawn until the effect above has stored the model, so the first frame may be
    // empty.
    val chosenAction = vm.screenModel.value

    chosenAction?.let { action ->
        val confirmationDialog = vm.confirmed.value
        Box(
            modifier = Modifier
                .fillMaxSize()
                // swallows taps so they don't reach the content underneath
                .clickable(interactionSource = MutableInteractionSource(), indication = null) {}
                .applyShape(action.border)
                .applyColor(action.bgColor)
                .applyBorder(action.border)
                .applyPadding(action.padding)
        ) {
            Column {
                // The header is hidden while the confirmation is showing.
                if (!confirmationDialog) {
                    action.header?.let { header ->
                        renderHeader(header, actionType = { action ->
                            vm.onAction(action, onSave)
                        })
                    }
                }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // The fixed height keeps the recorder and confirmation area the same size
                    // whichever is visible.
                    Column(modifier = Modifier.height(toDp(370.0))) {
                        action.body?.let { body ->
                            AnimatedVisibility(
                                visible = confirmationDialog,
                                enter = slideInVertically { it },
                                exit = slideOutVertically { it },
                            ) {
                                // Slides in from below (offset equals full height) while the
                                // recorder stays underneath.
                                RecordingConfirmation(viewModel = vm)
                            }
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                // A missing recorder model falls back to defaults; it shows as
                                // recording and is disabled while the dialog is visible, so it
                                // cannot be started twice.
                                RenderBodyForTelefoneScreen(
                                    model = (body.audioRecorder ?: AudioRecorderModel()).copy(
                                        isRecording = vm.isDialogVisible(),
                                        isEnabled = !vm.isDialogVisible(),
                                    ),
                                    actionType = { action ->
                                        vm.onAction(action, onSave)
                                    }
                                )

                                // The popup list is suppressed during confirmation so it cannot
                                // overlap the confirmation view.
                                if (!confirmationDialog) {
                                    body.popup?.let { list ->
                                        RenderVList(
                                            model = list,
                                            actionType = { action ->
                                                vm.onAction(action, onSave)
                                            }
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

    // Lifecycle for audio recorder
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner disposes the old effect and stops the recorder
    // first.
    DisposableEffect(lifecycleOwner) {
        onDispose {
            // Cancel runs before release; both are skipped when no recorder exists.
            vm.mediaRecorff?.cancel()
            vm.mediaRecorff?.release()
        }
    }
}
