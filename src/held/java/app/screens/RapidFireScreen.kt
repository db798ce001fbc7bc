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
import androidx.compose.runtime.livedata.observeAsState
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
import app.bottomsheet.Footer
import app.common.thumbnailSizes
import app.navigation.MotionDetectionViewModel
import app.navigation.ScreenViewModel8
import app.textfield.ErrorState
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.BottomSheet
import app.ui.LoadingOverlay
import app.ui.VideoThumbnail
import app.ui.renderHeader
import app.ui.screens.BackActionHandler
import app.ui.screens.BottomListItemView
import app.ui.screens.ErrorStateComponent
import app.ui.screens.NavigationHandler
import app.utils.applyStatusBarColor
import app.utils.pxToDp
import app.vlist.renderVListLayout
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
    screenViewModel: ScreenViewModel8 = viewModel()
) {
    val context = LocalContext.current

    // Re-runs whenever a new screen response arrives, letting the view model react to it with the
    // motion detection view model and context.
    LaunchedEffect(screenViewModel.screenResponse.value) {
        screenViewModel.onScreenResponse(viewModel, context)
    }

    // Show the toast message, if any
    val toastEvent = screenViewModel.toastMessage.observeAsState().value
    // Only content not yet handled is shown, so recomposing with the same event does not repeat
    // the toast.
    toastEvent?.getContentIfNotHandled()?.let { toastMessage ->
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT)
            .show() // Show the Toast
    }

    val videoOverlayVisible = remember { mutableStateOf(false) }

    NavigationHandler(navController, screenViewModel.navigationCommand.value) {
        screenViewModel.onNavigationHandled()
    }

    LaunchedEffect(screenViewModel.auxiliaryScreenResponse.value) {
        screenViewModel.onAuxiliaryScreenResponse(viewModel)
    }

    // The local flag follows the view model's overlay flag after each change, and the overlay
    // below is driven by the local copy.
    LaunchedEffect(screenViewModel.isOverlayVisible.value) {
        videoOverlayVisible.value = screenViewModel.isOverlayVisible.value
    }

    val leftButtonAction = screenViewModel.currentScreen()?.header?.leftButton?.clickAction
    BackActionHandler(leftButtonAction) { screenViewModel.handleClick(it, context) }

    // The launcher must be registered on every composition, outside conditions, so it is created
    // here and only used from the effect below.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        screenViewModel.onActivityResult(context, result)
    }

    // Runs again whenever the launch request value changes, handing the view model the launcher it
    // needs to start the intent sender.
    LaunchedEffect(screenViewModel.launchRequested.value) {
        screenViewModel.onLaunchRequested(launcher)
    }

    // Full screen content and the video overlay use a black status bar
    if (screenViewModel.isFullScreen.value || screenViewModel.isOverlayVisible.value) {
        applyStatusBarColor(LocalView.current, ColorDecoder("100", "black"))
    } else if (screenViewModel.isAuxiliaryScreenVisible.value) {
        val view = LocalView.current
        applyStatusBarColor(
            view,
            screenViewModel.auxiliaryScreen.value?.statusBarColor ?: ColorDecoder.beige10
        )
    } else {
        val view = LocalView.current
        applyStatusBarColor(
            view,
            screenViewModel.currentScreen()?.statusBarColor ?: ColorDecoder.beige10
        )
    }

    val currentScreen = screenViewModel.currentScreen()
    // With no current screen, no shape, colour, border or padding is applied.
    val screenModifier = if (currentScreen == null) {
        Modifier
    } else {
        Modifier
            .applyShape(currentScreen.border)
            .applyColor(currentScreen.bgColor)
            .applyBorder(currentScreen.border)
            .applyPadding(currentScreen.padding)
    }

    // States other than loading, error and loaded render nothing.
    when (val state = screenViewModel.screenState()) {
        is LoadingState -> {
            // Show loading indicator
            ScreenContent(screenType = ScreenType.RAPID_FIRE_SCREEN)
        }

        is ErrorState -> {
            // Show error message
            ErrorStateComponent(
                error = state.errorType,
                onRetry = { screenViewModel.handleClick(it, context) }
            )
        }

        is LoadedState -> {
            // When no screen is present, only the overlays below can still be drawn.
            val targetScreen = screenViewModel.currentScreen()
            if (targetScreen != null) {
                Box(modifier = screenModifier.fillMaxSize()) {
                    Column {
                        targetScreen.header?.let { header ->
                            renderHeader(
                                header = header,
                                onButtonClick = { screenViewModel.handleClick(it, context) }
                            )
                        }

                        // imePadding keeps the body above the on-screen keyboard.
                        Box(modifier = Modifier.imePadding()) {
                            targetScreen.body?.let { body ->
                                body.layout?.let { bodyLayout ->
                                    renderVListLayout(
                                        layout = bodyLayout,
                                        onClick = { screenViewModel.handleClick(it, context) }
                                    )
                                }
                            }
                        }

                        // Render Bottom List Item #1
                        targetScreen.bottomListItem?.let { listItem ->
                            Box {
                                BottomListItemView(
                                    listItem = listItem,
                                    selectionState = SelectionState.ENABLED,
                                    onClick = { screenViewModel.handleClick(it, context) }
                                )
                            }
                        }

                        // Render Bottom List Item #2
                        targetScreen.bottomListItem2?.let { listItem ->
                            Box {
                                BottomListItemView(
                                    listItem = listItem,
                                    selectionState = SelectionState.ENABLED,
                                    onClick = { screenViewModel.handleClick(it, context) }
                                )
                            }
                        }

                        // Render Footer
                        Box {
                            targetScreen.footer?.let { footer ->

                                // First, create the updated footer model with the button state and loading progress
                                val stateButton = footer.button2?.copy(
                                    buttonState = screenViewModel.buttonState.value.toInt()
                                )
                                // Progress is appended to the title taken from the footer model,
                                // never to an earlier result, so the text does not pile up. For
                                // example, a title "Uploading" at 42% shows "Uploading... 42%".
                                // Without loading properties or a title, none is added.
                                val updatedButton = stateButton?.let { button ->
                                    button.copy(
                                        buttonState = screenViewModel.buttonState.value.toInt(),
                                        loadingProperties = button.loadingProperties?.let { loadingProperties ->
                                            loadingProperties.copy(
                                                title = button.loadingProperties?.title?.let { title ->
                                                    title.copy(
                                                        text = "${title.text}... ${screenViewModel.uploadProgress.intValue}%"
                                                    )
                                                }
                                            )
                                        }
                                    )
                                }
                                // Only button2 is replaced. The other footer fields pass through
                                // unchanged.
                                val updatedFooterModel = footer.copy(button2 = updatedButton)

                                // Set the initial state based on checklistItem presence
                                if (updatedFooterModel.checklistItem != null) {
                                    screenViewModel.isChecklistSelected.value =
                                        updatedFooterModel.checklistItem!!.isSelected
                                    screenViewModel.updateButtonState()
                                } else {
                                    // Without a checklist the footer counts as selected
                                    screenViewModel.isChecklistSelected.value = true
                                    screenViewModel.updateButtonState()
                                }

                                // The checklist callback gets the updated model, so it sees the
                                // same button2 that is shown.
                                Footer(
                                    footer = updatedFooterModel,
                                    onClick = { screenViewModel.handleClick(it, context) },
                                    onChecklistClick = { screenViewModel.onChecklistClick(updatedFooterModel) }
                                )
                            }
                        }
                    }

                    // The loading overlay is drawn after the column inside the box, so it covers
                    // the screen content while loading.
                    if (screenViewModel.isLoading()) {
                        LoadingOverlay()
                    }

                    //Thumbnail
                    targetScreen.videoPlayerThumbnail?.let { thumb ->
                        val thumbnailOffsets = thumbnailSizes.value
                        // A thumbnail without an id, or one with no measured size yet, reads
                        // Size.Zero. Its height of 0 gives no top padding, and the thumbnail sits
                        // at the top.
                        val thumbnailHeight = pxToDp(
                            thumbnailOffsets.getOrDefault(thumb.id ?: "", Size.Zero).height
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(top = if (thumbnailHeight > 0.dp) thumbnailHeight else 0.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            VideoThumbnail(
                                thumbnail = thumb,
                                onClick = { screenViewModel.handleClick(it, context) }
                            )
                        }
                    }
                }
            }

            // Each block after the main box is drawn above the earlier ones. Full screen is
            // lowest, then the video overlay, then the bottom sheet, with the auxiliary screen on
            // top.
            AnimatedVisibility(
                visible = screenViewModel.isFullScreen.value,
                enter = slideInVertically(animationSpec = tween(300)) { it },
                exit = slideOutVertically(animationSpec = tween(300)) { it }
            ) {
                FullScreenContent(screenViewModel, context)
            }

            // A zero-length tween makes the overlay appear and vanish at once while still using
            // AnimatedVisibility.
            AnimatedVisibility(
                visible = videoOverlayVisible.value,
                enter = fadeIn(animationSpec = tween(0)),
                exit = fadeOut(animationSpec = tween(0))
            ) {
                VideoOverlayContent(screenViewModel, context)
            }

            // The sheet is shown only when it is marked visible and a sheet model exists. Its
            // first callback does nothing.
            if (screenViewModel.isBottomSheetVisible()) {
                screenViewModel.bottomSheet()?.let { bottomSheet ->
                    BottomSheet(
                        bottomSheet,
                        {},
                        { screenViewModel.dismissBottomSheet() },
                        { screenViewModel.handleClick(it, context) }
                    )
                }
            }

            // The full-width offset slides the auxiliary screen in from the right edge and back
            // out to it.
            AnimatedVisibility(
                visible = screenViewModel.isAuxiliaryScreenVisible.value,
                enter = slideInHorizontally { it },
                exit = slideOutHorizontally { it }
            ) {
                AuxiliaryScreenContent(screenViewModel, context)
            }
        }

        else -> {}
    }
}
