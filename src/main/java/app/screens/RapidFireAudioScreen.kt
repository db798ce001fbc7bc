/*
 * Draws the rapid-fire audio screen from a screen model kept in RapidFireAudioViewModel rather
 * than from the model argument directly. A loader effect, keyed on the incoming model, fills the
 * view model, and the layout then reads vm.screenModel, vm.confirmed, vm.isDialogVisible() and
 * vm.chatBubble as Compose state. Every click path (the header's left button, header actions,
 * popup list actions) and every recorder save goes through the view model together with the
 * caller's onSave. The confirmed flag switches the layout between header plus popup and the
 * sliding question bubble. Leaving composition hands control back to the view model through
 * onScreenDisposed.
 */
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
import app.location.DimensionConverter
import app.navigation.RapidFireAudioViewModel
import app.ui.renderHeader
import app.ui.screens.handleClickAction
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.snippets.ChatBubble2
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
    onSave: (Result<*>?, List<*>?) -> Any?,
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so state set by
    // the loader survives recomposition.
    val vm: RapidFireAudioViewModel = viewModel()
    // Registers the left header button's click action with a callback that routes it to
    // vm.onAction, together with onSave.
    handleClickAction(model.header?.leftButton?.clickAction) { action ->
        vm.onAction(action, onSave)
    }
    // Keyed on model, so the view model's screen model and questions are loaded only when a
    // different model arrives.
    LaunchedEffect(model) {
        RapidFireAudioLoader(vm, model).load()
    }
    // Keyed on the visibility value, so this reruns on first composition and again each time the
    // value flips, calling onDialogVisibilityChanged once per change.
    LaunchedEffect(vm.isDialogVisible()) {
        vm.onDialogVisibilityChanged()
    }
    // Until the loader fills screenModel this is null and the layout is skipped, leaving only the
    // disposal effect at the end.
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
                // The header is hidden while the confirmation bubble is shown.
                if (!confirmationDialog) {
                    action.header?.let { header ->
                        renderHeader(header) { action ->
                            vm.onAction((action as Pair<*, *>).first as ClickActionModel?, onSave)
                        }
                    }
                }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // A fixed 370 dp-converted height for the recorder area, centred in the
                    // remaining space.
                    Column(modifier = Modifier.height(DimensionConverter.toDp(370.0))) {
                        // With no body the column stays empty: no bubble, recorder or popup.
                        action.body?.let { body ->
                            AnimatedVisibility(
                                visible = confirmationDialog,
                                enter = slideInVertically { it },
                                exit = slideOutVertically { it },
                            ) {
                                // slideInVertically { it } starts the bubble one full height below
                                // its place, so it rises from the bottom and leaves the same way.
                                RecordingConfirmation(viewModel = vm)
                            }
                            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                // A missing recorder model falls back to defaults; it records
                                // while the dialog is visible and stops (saving) once it is not.
                                AudioRecorder(
                                    model = (body.audioRecorder ?: AudioRecorderModel()).copy(
                                        startRecording = vm.isDialogVisible(),
                                        stopRecording = !vm.isDialogVisible(),
                                    ),
                                    onSave = { result ->
                                        vm.onRecordingSaved(result, onSave)
                                    }
                                )

                                // The popup list is hidden while the confirmation bubble is shown.
                                if (!confirmationDialog) {
                                    body.popup?.let { list ->
                                        RenderVList(
                                            model = list,
                                            onClick = {},
                                            onAction = { action ->
                                                vm.onAction(action.first, onSave)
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
    // onDispose runs when the screen leaves composition or the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        onDispose {
            // The recording stops (AudioRecorder saves it) and the overlay goes.
            vm.onScreenDisposed()
        }
    }
}

/**
 * The question bubble shown over the audio recorder while recording: when a question's timer
 * ends, the next one follows.
 */
@Composable
fun RecordingConfirmation(viewModel: RapidFireAudioViewModel) {
    // Nothing is drawn while chatBubble is null; when a bubble's timer ends, showNextQuestion is
    // called.
    viewModel.chatBubble.value?.let { bubble ->
        ChatBubble2(model = bubble, onTimerEnd = { viewModel.showNextQuestion() })
    }
}
