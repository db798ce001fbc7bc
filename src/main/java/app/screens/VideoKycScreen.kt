/*
 * Renders the video KYC screen from VideoKycViewModel state and ties its side effects to the
 * Compose lifecycle. Keyed LaunchedEffects rerun the state sync, the submission sync, the
 * thumbnail highlight and the permission request each time screenResponse, pendingScreenResponse,
 * videoPlayerVisible or rapidFireStarted changes. The status bar color and the visible content are
 * worked out again on each composition from the same view model. getScreenState() chooses between
 * a loading view, an error view with retry and the loaded layout. In the loaded layout the
 * recorder, the motion overlay, the bottom sheet and the auxiliary screen are drawn in that order
 * above the main column, so each later one covers the earlier ones.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.VideoKycViewModel
import app.navigation.MotionDetectionViewModel
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.VideoThumbnail as renderThumbnail
import app.ui.screens.handleClickAction
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import app.ui.screens.BottomListItemView
import app.location.AppUtils
import app.dimens.pxToDp
import app.bottomsheet.FooterRenderer.Footer
import app.concurrent.LoadingIndicator
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.vlist.RenderVList
import androidx.lifecycle.asFlow
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import app.utils.thumbnailPositions
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.screens.VideoKycScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Both view models default to viewModel(), so a caller that passes none gets the instances scoped
 * to the current ViewModelStoreOwner, and other composables under that owner share them.
 */
@Composable
fun VideoKycScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    viewModel: VideoKycViewModel = viewModel()
) {
    val context = LocalContext.current
    // Reading .value here subscribes this composition to screenResponse, so the effect restarts
    // whenever a different response object arrives and calls the sync lambda with two nulls.
    val screenResponse = viewModel.screenResponse.value
    LaunchedEffect(screenResponse) {
        VideoKycStateSync(viewModel, motionViewModel, context)(null, null)
    }

    // remember keeps one Flow across recompositions, so collectAsState holds a single collector.
    // Its initial value is null, so no Toast appears before the first message arrives.
    val uiState by remember { viewModel.messages.asFlow() }.collectAsState(null)
    // take() hands each message out once, so a recomposition does not show the same Toast
    // again.
    uiState?.take()?.let {
        // Display the message
        Toast.makeText(context, it.toString(), Toast.LENGTH_SHORT).show()
    }
    // The MutableState object is kept so highlightVideo can write to it from inside the effect,
    // while the delegated var below reads it to drive the motion overlay's visibility.
    val motionDetectedState = remember { mutableStateOf(false) }
    var motionDetected by motionDetectedState
    // Shows whatever dialogState holds as a modal destination, without restoring state or popping
    // the current entry. After each navigation the camera reset lambda runs with argument 2.
    ModalNavigationHost(
        navController = navController,
        command = viewModel.dialogState.value,
        restoreState = false,
        popUpToCurrent = false,
        onNavigated = {
            CameraScreenResetLambda(viewModel, 2)()
        }
    )
    // pendingScreenResponse is keyed apart from screenResponse, so a new submission result
    // restarts only this effect, which runs ScreenResponseSync2 with null as its third argument.
    val submissionResponse = viewModel.pendingScreenResponse.value
    LaunchedEffect(submissionResponse) {
        ScreenResponseSync2(viewModel, motionViewModel, null).invokeSuspend(Unit)
    }
    val isCameraActive = viewModel.videoPlayerVisible.value
    LaunchedEffect(isCameraActive) {
        // The thumbnail is highlighted around the change, and motionDetected follows the player
        // (after 300 ms when it opens).
        highlightVideo(viewModel, motionDetectedState)
    }
    // The header's left button action is looked up on every composition. The callback forwards
    // only non-null actions to the view model, together with the current context.
    val clickAction: ClickActionModel? = viewModel.getVideoKycScreen()?.header?.leftButton?.clickAction
    handleClickAction(model = clickAction) { map: ClickActionModel? ->
        if (map != null) viewModel.handleClickAction(context, map)
    }
    // The permission result map goes to ClickActionHandler3, the same handler that receives taps,
    // so the view model deals with grants and taps through one path.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        ClickActionHandler3(viewModel, context)(result)
    }
    // The effect also runs on first composition with the initial value, and again each time
    // rapidFireStarted flips, handing the launcher to CameraPermissionRequester.
    val requestPermissions = viewModel.rapidFireStarted.value
    LaunchedEffect(requestPermissions) {
        CameraPermissionRequester(viewModel, permissionLauncher, null).invokeSuspend(Unit)
    }
    // derivedStateOf recomposes readers only when frontCameraReady's value actually changes.
    val isFullScreenOverlay by remember { derivedStateOf { viewModel.frontCameraReady.value } }
    // Black status bar while full-screen camera content is shown, otherwise the visible screen's color
    val view = LocalView.current
    // Example: with the camera closed, no overlay and auxiliaryVisible true, the auxiliary
    // screen's statusBarColor is used, or beige10 when that screen or its color is null.
    if (!isFullScreenOverlay && !isCameraActive) {
        if (viewModel.auxiliaryVisible.value) {
            AppUtils.applyStatusBarColor(
                view, viewModel.auxiliaryScreen.value?.statusBarColor ?: ColorDecoder.beige10
            )
        } else {
            AppUtils.applyStatusBarColor(
                view, viewModel.getVideoKycScreen()?.statusBarColor ?: ColorDecoder.beige10
            )
        }
    } else {
        AppUtils.applyStatusBarColor(view, ColorDecoder("100", "black"))
    }
    val currentScreen = viewModel.getVideoKycScreen()
    // With no screen loaded the modifier stays empty. Otherwise shape, color and border are
    // chained before padding, and modifier order matters in Compose.
    val screenModifier = if (currentScreen == null) {
        Modifier
    } else {
        Modifier
            .applyShape(currentScreen.border)
            .applyColor(currentScreen.bgColor)
            .applyBorder(currentScreen.border)
            .applyPadding(currentScreen.padding)
    }
    // getScreenState() is read on every composition; a state that is none of these three types
    // draws nothing.
    when (val screenState = viewModel.getScreenState()) {
        is LoadingState -> {
            // The loading state reuses ScreenContent with the RAPID_FIRE_SCREEN type.
            ScreenContent(
                type = ScreenType.RAPID_FIRE_SCREEN
            )
        }

        is ErrorState2 -> {
            ErrorStateComponent(
                screenState.errorType,
            ) {
                // Retry fetches the screen again with the current context.
                viewModel.fetchScreen(context)
            }
        }

        is LoadedState -> {
            // A loaded state with a null screen draws only the overlays further down.
            val screen: VideoKycScreenModel.Screen? = viewModel.getVideoKycScreen()
            if (screen != null) {
                Box(modifier = screenModifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                    ) {
                        screen.header?.let { header ->
                            renderHeader(header, ClickActionHandler3(viewModel, context))
                        }
                        // weight(1f) gives the body all height left over after the header, the
                        // bottom items and the footer, which pushes those three to the bottom
                        // edge.
                        Box(modifier = Modifier.weight(1f)) {
                            screen.body?.layout?.vList?.let { layout ->
                                RenderVList(layout, {}, onAction = ClickActionHandler3(viewModel, context))
                            }
                        }
                        screen.bottomListItem?.let { bottomListItem ->
                            Box {
                                BottomListItemView(
                                    bottomListItem, SelectionState.ENABLED,
                                    ClickActionHandler3(viewModel, context))
                            }
                        }
                        screen.bottomListItem2?.let { bottomListItem2 ->
                            Box {
                                BottomListItemView(
                                    bottomListItem2, SelectionState.ENABLED,
                                    ClickActionHandler3(viewModel, context))
                            }
                        }
                        Box {
                            screen.footer?.let { footer ->
                                val buttonModel = footer.button2?.copy(buttonState = viewModel.buttonState.value.toInt())
                                val footerButton = if (buttonModel != null) {
                                    val loadingProperties = buttonModel.loadingProperties
                                    // The loading title shows the upload progress
                                    val properties = if (loadingProperties != null) {
                                        // Example: title "Uploading" with screenIndex 42 becomes
                                        // "Uploading... 42%".
                                        loadingProperties.copy(
                                            title = buttonModel.loadingProperties?.title?.let { title ->
                                                title.copy(text = title.text + "... " + viewModel.screenIndex.intValue + "%")
                                            }
                                        )
                                    } else {
                                        null
                                    }
                                    // buttonState is written again on this copy with the same
                                    // value as above, alongside the rebuilt loading properties.
                                    buttonModel.copy(
                                        buttonState = viewModel.buttonState.value.toInt(),
                                        loadingProperties = properties
                                    )
                                } else {
                                    null
                                }
                                val footerModel = footer.copy(button2 = footerButton)
                                // Without a checklist item the footer counts as confirmed
                                val checklistItem = footerModel.checklistItem
                                // These writes run during composition on every pass, so
                                // buttonEnabled and the button state are recomputed from the
                                // checklist each time the footer is drawn.
                                if (checklistItem != null) {
                                    viewModel.buttonEnabled.value = checklistItem.isSelected
                                    viewModel.updateButtonState()
                                } else {
                                    viewModel.buttonEnabled.value = true
                                    viewModel.updateButtonState()
                                }
                                Footer(
                                    footerModel,
                                    ClickActionHandler3(viewModel, context)) { checked ->
                                    // The choice is kept in the screen's footer, so the next
                                    // pass reads it back from the checklist item.
                                    viewModel.buttonEnabled.value = checked
                                    // The new screen state copies the footer captured in this
                                    // pass, not the current screen's footer, and replaces only the
                                    // checklist item's selection. With no checklist item, it stays
                                    // null.
                                    viewModel.getVideoKycScreen()?.let { current ->
                                        viewModel.videoKycScreenState.value = current.copy(footer = footer.copy(checklistItem = checklistItem?.copy(isSelected = checked)))
                                    }
                                    viewModel.updateButtonState()
                                }
                            }
                        }
                    }
                    // The loading indicator is drawn over the column while the button is loading,
                    // but before the thumbnail, so the thumbnail stays above it.
                    if (viewModel.isButtonLoading())
                        LoadingIndicator.ComposeContent()
                    // Top padding comes from the y offset stored in thumbnailPositions for this
                    // thumbnail's id, converted from px to dp. A missing entry gives Offset.Zero
                    // and so 0 dp, and a negative y is clamped to 0 dp.
                    screen.videoPlayerThumbnail?.let { VideoThumbnail ->
                        val thumbnailOffset = pxToDp(
                            thumbnailPositions.value.getOrDefault(VideoThumbnail.id ?: "", Offset.Zero).y
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = maxOf(thumbnailOffset, 0.dp)),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // A click that yields a VideoPlayerThumbnailModel is unwrapped to its
                            // clickAction; any other value goes to the handler as it is.
                            renderThumbnail(VideoThumbnail, "kyc_thumbnail.png") { ClickActionHandler3(viewModel, context)(if (it is VideoPlayerThumbnailModel) it.clickAction else it) }
                        }
                    }
                }
            }
            // The recorder slides in from the bottom over 300 ms, on top of the loaded screen,
            // while the front camera is ready.
            AnimatedVisibility(
                visible = viewModel.frontCameraReady.value,
                enter = slideInVertically(animationSpec = tween(300)) { it },
                exit = slideOutVertically(animationSpec = tween(300)) { it }
            ) {
                // Index 0 is passed with this AnimatedVisibilityScope as the receiver; indices 1
                // and 2 are used for the overlays below.
                AnimatedVisibilityContent(0, viewModel, context)(this)
            }
            // tween(0) makes the motion overlay appear and disappear at once, while its content
            // still runs inside an AnimatedVisibilityScope.
            AnimatedVisibility(
                visible = motionDetected,
                enter = fadeIn(animationSpec = tween(0)),
                exit = fadeOut(animationSpec = tween(0))
            ) {
                AnimatedVisibilityContent(1, viewModel, context)(this)
            }

            // The sheet shows only when the view model reports it visible and a sheet model
            // exists. Dismissal calls the reset lambda with 0, and clicks go to the shared click
            // handler.
            if (viewModel.isBottomSheetVisible()) {
                viewModel.getBottomSheet()?.let { bottomSheetModel: BottomSheetModel ->
                    BottomSheet(
                        model = bottomSheetModel,
                        sheetModifier = { _, _, _ -> },
                        onDismiss = {
                            CameraScreenResetLambda(viewModel, 0)()
                        },
                        onClick = { map: Any? ->
                            ClickActionHandler3(viewModel, context)(map)
                        }
                    )

                }
            }
            // The auxiliary screen slides in from the right by its full width, using the default
            // animation spec. It is composed last, so it covers the recorder, the motion overlay
            // and the sheet.
            AnimatedVisibility(
                visible = viewModel.auxiliaryVisible.value,
                enter = slideInHorizontally { it },
                exit = slideOutHorizontally { it }
            ) {
                AnimatedVisibilityContent(2, viewModel, context)(this)
            }
        }
    }
}
