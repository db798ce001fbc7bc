/*
 * RapidFireScreen draws a server-described screen from RapidFireViewModel state and sends every
 * user action back to that view model. Keyed effects copy view model changes into the screen: the
 * screen response, the pending response sent on to MotionDetectionViewModel, the video flag and
 * the camera permission request. The status bar colour is picked in a fixed order of priority. In
 * the loaded state it draws the header, the body list, two optional bottom items, a footer and a
 * thumbnail, followed by the camera, video, bottom sheet and auxiliary overlays. The footer is
 * rebuilt on every composition, while onChecklistClick changes the stored footer, so the two stay
 * in step through the checklist's isSelected flag.
 */
package app.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.asFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.bottomsheet.FooterRenderer
import app.common.thumbnailSizes
import app.navigation.MotionDetectionViewModel
import app.navigation.RapidFireViewModel
import app.concurrent.LoadingIndicator
import app.location.AppUtils
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.BottomSheet
import app.ui.VideoThumbnail
import app.ui.renderHeader
import app.ui.screens.handleClickAction
import app.ui.screens.BottomListItemView
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import app.dimens.pxToDp
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType

@Composable
fun RapidFireScreen(
    navController: NavHostController,
    viewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: RapidFireViewModel = viewModel()
) {
    // Read once per composition and captured by the click lambdas, the launcher callback and the
    // effects below.
    val context = LocalContext.current

    // Restarts whenever screenResponse changes, which cancels the previous run before
    // ScreenStateSyncCoroutine starts again in the new effect scope.
    LaunchedEffect(screenViewModel.screenResponse.value) {
        ScreenStateSyncCoroutine(screenViewModel, viewModel, context)(this)
    }

    // Show the toast message, if any
    val toastEvent = remember { screenViewModel.messageEvents.asFlow() }.collectAsState(null).value
    // remember builds the flow only once, so recomposing does not restart collection. Only a
    // non-null result of take() is shown as a short toast.
    toastEvent?.take()?.let { toastMessage ->
        Toast.makeText(context, toastMessage.toString(), Toast.LENGTH_SHORT)
            .show() // Show the Toast
    }

    // A local copy of videoPlayerVisible, set by the effect below, that drives the video overlay's
    // AnimatedVisibility.
    val videoOverlayVisible = remember { mutableStateOf(false) }

    ModalNavigationHost(navController, screenViewModel.dialogState.value) {
        // Dismissing the modal clears dialogState, so the host has nothing to show until the view
        // model sets a new value.
        screenViewModel.dialogState.value = null
    }

    LaunchedEffect(screenViewModel.pendingScreenResponse.value) {
        // Only a non-null pending response is forwarded. When it becomes null, locationState keeps
        // its last value.
        screenViewModel.pendingScreenResponse.value?.let { viewModel.locationState.value = it }
    }

    LaunchedEffect(screenViewModel.videoPlayerVisible.value) {
        videoOverlayVisible.value = screenViewModel.videoPlayerVisible.value
    }

    // The header's left button action is passed to handleClickAction. The callback sends only
    // non-null actions on to the view model's handleClickAction.
    val leftButtonAction = screenViewModel.getRapidFireScreen()?.header?.leftButton?.clickAction
    handleClickAction(leftButtonAction) { it?.let { action -> screenViewModel.handleClickAction(context, action) } }

    // The result is the usual map of permission name to granted flag, and it is handed to
    // ClickActionLambda3 together with the context and the view model.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        ClickActionLambda3(context, screenViewModel)(result)
    }

    // Runs again whenever the camera-open flag changes; while it is set the effect asks for the
    // camera permissions through the launcher.
    LaunchedEffect(screenViewModel.cameraScreenOpen.value) {
        (CameraPermissionRequester2(screenViewModel, launcher, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // Full screen content and the video overlay use a black status bar
    if (screenViewModel.frontCameraReady.value || screenViewModel.videoPlayerVisible.value) {
        // The camera and video overlays take precedence over the auxiliary screen, which in turn
        // takes precedence over the main screen.
        AppUtils.applyStatusBarColor(LocalView.current, ColorDecoder("100", "black"))
    } else if (screenViewModel.auxiliaryScreenVisible.value) {
        val view = LocalView.current
        AppUtils.applyStatusBarColor(
            view,
            screenViewModel.auxiliaryScreen.value?.statusBarColor ?: ColorDecoder.beige10
        )
    } else {
        val view = LocalView.current
        AppUtils.applyStatusBarColor(
            view,
            screenViewModel.getRapidFireScreen()?.statusBarColor ?: ColorDecoder.beige10
        )
    }

    val currentScreen = screenViewModel.getRapidFireScreen()
    // With no screen model, a plain Modifier is used. Otherwise shape, colour, border and padding
    // are applied in that order.
    val screenModifier = if (currentScreen == null) {
        Modifier
    } else {
        Modifier
            .applyShape(currentScreen.border)
            .applyColor(currentScreen.bgColor)
            .applyBorder(currentScreen.border)
            .applyPadding(currentScreen.padding)
    }

    // Any state other than loading, error or loaded renders nothing.
    when (val state = screenViewModel.getScreenState()) {
        is LoadingState -> {
            // Show loading indicator
            ScreenContent(type = ScreenType.RAPID_FIRE_SCREEN)
        }

        is ErrorState2 -> {
            // Show error message
            ErrorStateComponent(
                errorType = state.errorType,
                onRetry = { screenViewModel.handleClick(it, context) }
            )
        }

        is LoadedState -> {
            // Loaded with no screen model draws no main content. The overlays further down are
            // still composed.
            val targetScreen = screenViewModel.getRapidFireScreen()
            if (targetScreen != null) {
                Box(modifier = screenModifier.fillMaxSize()) {
                    Column {
                        targetScreen.header?.let { header ->
                            renderHeader(
                                model = header,
                                onClick = { screenViewModel.handleClick(it, context) }
                            )
                        }

                        // imePadding keeps the body list above the soft keyboard.
                        Box(modifier = Modifier.imePadding()) {
                            targetScreen.body?.let { body ->
                                body.layout?.vList?.let { bodyLayout ->
                                    RenderVList(
                                        model = bodyLayout, onClick = {},
                                        onAction = { screenViewModel.handleClick(it, context) }
                                    )
                                }
                            }
                        }

                        // Render Bottom List Item #1
                        targetScreen.bottomListItem?.let { listItem ->
                            Box {
                                BottomListItemView(
                                    model = listItem,
                                    selectionState = SelectionState.ENABLED,
                                    onClick = { screenViewModel.handleClick(it, context) }
                                )
                            }
                        }

                        // Render Bottom List Item #2
                        targetScreen.bottomListItem2?.let { listItem ->
                            Box {
                                BottomListItemView(
                                    model = listItem,
                                    selectionState = SelectionState.ENABLED,
                                    onClick = { screenViewModel.handleClick(it, context) }
                                )
                            }
                        }

                        // Render Footer
                        Box {
                            // Only a copy of the stored footer is built here. The view model's
                            // footer never receives the button state or the progress suffix.
                            targetScreen.footer?.let { footer ->

                                // First, create the updated footer model with the button state and loading progress
                                val stateButton = footer.button2?.copy(
                                    buttonState = screenViewModel.buttonState.value.toInt()
                                )
                                // The loading title gets the page index appended: a title
                                // "Uploading" with pageIndex 42 becomes "Uploading... 42%". A
                                // button without loadingProperties keeps them null.
                                val updatedButton = stateButton?.let { button ->
                                    button.copy(
                                        buttonState = screenViewModel.buttonState.value.toInt(),
                                        loadingProperties = button.loadingProperties?.let { loadingProperties ->
                                            loadingProperties.copy(
                                                title = button.loadingProperties?.title?.let { title ->
                                                    title.copy(
                                                        text = "${title.text}... ${screenViewModel.pageIndex.intValue}%"
                                                    )
                                                }
                                            )
                                        }
                                    )
                                }
                                // Only button2 is replaced. All other footer fields, the checklist
                                // item included, come from the stored model.
                                val updatedFooterModel = footer.copy(button2 = updatedButton)

                                // Set the initial state based on checklistItem presence
                                if (updatedFooterModel.checklistItem != null) {
                                    screenViewModel.canSubmit.value =
                                        updatedFooterModel.checklistItem!!.isSelected
                                    screenViewModel.updateButtonState()
                                } else {
                                    // Without a checklist the footer counts as selected
                                    screenViewModel.canSubmit.value = true
                                    screenViewModel.updateButtonState()
                                }

                                FooterRenderer.Footer(
                                    model = updatedFooterModel,
                                    onClick = { screenViewModel.handleClick(it, context) },
                                    onChange = { checked -> screenViewModel.onChecklistClick(checked) }
                                )
                            }
                        }
                    }

                    // Drawn after the Column inside the same Box, so the indicator sits on top of
                    // the screen content.
                    if (screenViewModel.screenLoading.value) {
                        LoadingIndicator.ComposeContent()
                    }

                    //Thumbnail
                    targetScreen.videoPlayerThumbnail?.let { thumb ->
                        val thumbnailOffsets = thumbnailSizes.value
                        // Sizes are looked up by thumbnail id. An id with no measured size gives
                        // Size.Zero, so the height is 0 and no top padding is added.
                        val thumbnailHeight = pxToDp(
                            thumbnailOffsets.getOrDefault(thumb.id ?: "", Size.Zero).height
                        )
                        // Fills the Box and pushes the thumbnail down by its measured height,
                        // centring it horizontally at the top.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = if (thumbnailHeight > 0.dp) thumbnailHeight else 0.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // A click that delivers the thumbnail model is wrapped into an action
                            // built from its clickAction. Any other value is passed on unchanged.
                            VideoThumbnail(
                                model = thumb,
                                onClick = { screenViewModel.handleClick((it as? VideoPlayerThumbnailModel)?.let { t -> action(t.clickAction) } ?: it, context) }
                            )
                        }
                    }
                }
            }

            // The initial and target offset of { it } is the panel's full height, so the front
            // camera view slides in from the bottom edge and out again over 300 ms.
            AnimatedVisibility(
                visible = screenViewModel.frontCameraReady.value,
                enter = slideInVertically(animationSpec = tween(300)) { it },
                exit = slideOutVertically(animationSpec = tween(300)) { it }
            ) {
                // The index passed as the last argument picks the content: 0 for the camera panel,
                // 1 for the video overlay and 2 for the auxiliary screen.
                AnimatedScreenContentLambda(screenViewModel, context, 0)(this)
            }

            // With tween(0), the video overlay appears and disappears at once, with no visible
            // fade.
            AnimatedVisibility(
                visible = videoOverlayVisible.value,
                enter = fadeIn(animationSpec = tween(0)),
                exit = fadeOut(animationSpec = tween(0))
            ) {
                AnimatedScreenContentLambda(screenViewModel, context, 1)(this)
            }

            // The sheet is drawn only when the flag is set and a model exists. Its dismiss
            // callback clears the flag.
            if (screenViewModel.isBottomSheetVisible.value) {
                screenViewModel.bottomSheet.value?.let { bottomSheet ->
                    BottomSheet(
                        bottomSheet,
                        { _, _, _ -> },
                        { screenViewModel.isBottomSheetVisible.value = false },
                        { screenViewModel.handleClick(it, context) }
                    )
                }
            }

            // The auxiliary screen slides in from, and back out to, the right by its full width.
            AnimatedVisibility(
                visible = screenViewModel.auxiliaryScreenVisible.value,
                enter = slideInHorizontally { it },
                exit = slideOutHorizontally { it }
            ) {
                AnimatedScreenContentLambda(screenViewModel, context, 2)(this)
            }
        }

        else -> {}
    }
}

/** Click events of the rapid fire screen (a pair of the action and its data) go to the view model. */
private fun RapidFireViewModel.handleClick(action: Any?, context: Context) = ClickActionLambda3(this, context, 0)(action)

/**
 * The footer's checklist toggle: the flag gates the submit button and the stored footer is redrawn
 * checked (only its checklist item changes, so the progress suffix never lands in the model).
 */
internal fun RapidFireViewModel.onChecklistClick(checked: Boolean) {
    // Leaves the screen as it is at every level that is null: no screen, no footer or no checklist
    // item means no change below that point.
    rapidFireScreen.value = getRapidFireScreen()?.let { it.copy(footer = it.footer?.copy(checklistItem = it.footer.checklistItem?.copy(isSelected = checked))) }
    // Set after the model so that updateButtonState reads the new flag. Recomposition then sets
    // the same value again from the stored checklist.
    canSubmit.value = checked
    updateButtonState()
}
