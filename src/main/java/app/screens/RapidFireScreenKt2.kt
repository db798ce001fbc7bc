/*
 * Renders the audio rapid-fire screen from the state in RapidFireViewModel, with
 * MotionDetectionViewModel handed to the screen-sync and restore jobs. Keyed LaunchedEffects rerun
 * those jobs, a video-flag update and a pending permission request whenever the watched state
 * values change. The composable also sets the status bar color, then branches on getScreenState()
 * to show a loading placeholder, an error view with retry, or the loaded layout plus its overlays.
 * Every user action is sent to ClickActionLambda5 with the view model, the context and a separate
 * integer for each source, so that helper decides what each one does.
 */
package app.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.imePadding
import androidx.compose.ui.Alignment
import androidx.lifecycle.asFlow
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType
import app.location.AppUtils
import app.dimens.pxToDp
import app.common.thumbnailSizes
import app.concurrent.LoadingIndicator
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.navigation.MotionDetectionViewModel
import app.navigation.RapidFireViewModel
import app.ui.BottomSheet
import app.bottomsheet.FooterRenderer
import app.ui.renderHeader
import app.ui.VideoThumbnail
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.VideoPlayerThumbnailModel
import app.ui.screens.BottomListItemView
import app.ui.screens.handleClickAction
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost

@Composable
fun AudioRapidFireScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    sharedViewModel: RapidFireViewModel = viewModel()
){
    val context = LocalContext.current

    // Keyed on the current screen response, so the sync job is cancelled and started again each
    // time that value changes.
    LaunchedEffect(sharedViewModel.screenResponse.value) {
        ScreenStateSyncCoroutine(sharedViewModel, motionViewModel, context)(this)
    }

    // take() yields a message only once, so a recomposition does not show the same toast again.
    remember { sharedViewModel.messageEvents.asFlow() }.collectAsState(null).value?.take()?.let { msg ->
        Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show()
    }

    // Local flag that is passed to VideoFlagUpdater and controls the visibility of the second
    // animated overlay further down.
    val onDismiss = remember { mutableStateOf(false) }

    // Shows whatever dialog command the view model holds; after navigating, FlagResetLambda is run
    // with selector 2.
    ModalNavigationHost(
        navController  = navController,
        command  = sharedViewModel.dialogState.value,
        onNavigated = { FlagResetLambda(sharedViewModel, 2)() },
    )

    // Reruns the restore job whenever a different pending screen response is stored.
    LaunchedEffect(sharedViewModel.pendingScreenResponse.value) {
        (ScreenResponseRestoreJob(sharedViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    val currentVideoPlayerVisible = sharedViewModel.videoPlayerVisible
    // Keyed on the video player visibility, so it runs again each time the player is shown or
    // hidden.
    LaunchedEffect(currentVideoPlayerVisible.value) {
        VideoFlagUpdater(sharedViewModel, onDismiss)
    }


    // The left header button's click action goes to handleClickAction, and back handling from it
    // uses selector 9.
    val screenToShow = sharedViewModel.getRapidFireScreen()
    val actionModel = screenToShow?.header?.leftButton?.clickAction
    handleClickAction(
        model = actionModel,
        handleBackAction = { ClickActionLambda5(sharedViewModel, context, 9)(it) }
    )

    // Asks for several permissions in one request; the result goes to PermissionRequestListener
    // along with the context and view model.
    val audioPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = PermissionRequestListener(context, sharedViewModel)
    )

    val isPermissionRequestNeeded = sharedViewModel.permissionRequestNeeded

    // Keyed on permissionRequestNeeded, so a request can start each time the flag changes; the
    // launcher above must be registered before this effect can use it.
    LaunchedEffect(isPermissionRequestNeeded.value) {
        (PendingPermissionRequester(sharedViewModel, audioPermissionLauncher, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // derivedStateOf reads the value through FlagResetLambda with selector 3 and recomputes only
    // when the state it reads changes.
    val shouldHideStatusBar = remember { derivedStateOf { FlagResetLambda(sharedViewModel, 3)() as Boolean } }
    val showAuxiliaryScreen = sharedViewModel.auxiliaryScreenVisible

    // Black status bar while it should be hidden or the video player is visible.
    if(!shouldHideStatusBar.value && !currentVideoPlayerVisible.value){
        // If the auxiliary screen is showing, its status bar color is used; otherwise the
        // rapid-fire screen's color is used, and beige10 is the fallback when either is null.
        if(showAuxiliaryScreen.value) {
            val view = LocalView.current

            AppUtils.applyStatusBarColor(view, sharedViewModel.auxiliaryScreen.value?.statusBarColor ?: ColorDecoder.beige10)
        }else{
            val view = LocalView.current

            AppUtils.applyStatusBarColor(view, sharedViewModel.getRapidFireScreen()?.statusBarColor ?: ColorDecoder.beige10)
        }
    }else{
        val view = LocalView.current
        // Used both when the bar should be hidden and while the video player is visible.
        AppUtils.applyStatusBarColor(view, ColorDecoder("100", "black"))
    }

    // Modifiers apply in chain order, so the padding comes after the shape, color and border. If
    // there is no screen model, a plain Modifier is used.
    val screenModifier = sharedViewModel.getRapidFireScreen()?.let { screen ->
        Modifier
            .applyShape(screen.border)
            .applyColor(screen.bgColor)
            .applyBorder(screen.border)
            .applyPadding(screen.padding)
    } ?: Modifier

    // Any state other than loading, error or loaded draws nothing.
    when (val screenState = sharedViewModel.getScreenState()) {
        is LoadingState -> {
            ScreenContent(
                type = ScreenType.RAPID_FIRE_SCREEN
            )
        }
        is ErrorState2 -> {
            // Retry goes through the same action helper with selector 10.
            ErrorStateComponent(
                errorType = screenState.errorType,
                onRetry = { ClickActionLambda5(sharedViewModel, context, 10)(it) }
            )
        }
        is LoadedState -> {
            // Children of this Box stack in order, so the loading indicator and the thumbnail
            // added after the Column are drawn over it.
            sharedViewModel.getRapidFireScreen()?.let { screenModel ->
                Box(modifier = screenModifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier,
                    ) {

                        if(screenModel.header != null) {
                            renderHeader(
                                screenModel.header,
                                { ClickActionLambda5(sharedViewModel, context, 0)(it) }
                            )
                        }

                        // imePadding adds the keyboard insets, so the body list stays above an
                        // open keyboard.
                        Box(modifier = Modifier.imePadding()) {
                            screenModel.body?.let { body ->
                                body.layout?.vList?.let { layout ->
                                    RenderVList(
                                        layout, {},
                                        onAction = { ClickActionLambda5(sharedViewModel, context, 1)(it) }
                                    )
                                }
                            }
                        }

                        // The two bottom items are always enabled and differ only in the selector
                        // they pass, 2 or 3.
                        screenModel.bottomListItem?.let {
                            Box {
                                BottomListItemView(
                                    it,
                                    selectionState = SelectionState.ENABLED,
                                    onClick = { ClickActionLambda5(sharedViewModel, context, 2)(it) },
                                )
                            }
                        }

                        screenModel.bottomListItem2?.let {
                            Box {
                                BottomListItemView(
                                    it,
                                    selectionState = SelectionState.ENABLED,
                                    onClick = { ClickActionLambda5(sharedViewModel, context, 3)(it) },
                                )
                            }
                        }

                        Box {
                            screenModel.footer?.let { footerModel ->
                                // Second button follows the current button state; its loading title shows the progress.
                                val buttonState = sharedViewModel.buttonState
                                // pageIndex goes into the loading title, so a title "Uploading"
                                // with pageIndex 40 reads "Uploading... 40%". Null button2 or null
                                // loading properties are left null.
                                val updatedButton2 = footerModel.button2?.copy(buttonState = buttonState.value.toInt())
                                val newFooterWithCheckList = footerModel.copy(
                                    button2 = updatedButton2?.copy(
                                        buttonState = buttonState.value.toInt(),
                                        loadingProperties = updatedButton2.loadingProperties?.copy(
                                            title = updatedButton2.loadingProperties?.title?.let { title ->
                                                title.copy(
                                                    text = title.text + "... " + sharedViewModel.pageIndex.intValue + "%"
                                                )
                                            }
                                        )
                                    )
                                )

                                // Submission depends on the checklist when there is one: an
                                // unselected item sets canSubmit to false, and no checklist sets
                                // it to true. In both cases updateButtonState then recomputes the
                                // button from that flag.
                                val checklistItem = newFooterWithCheckList.checklistItem
                                if (checklistItem != null) {
                                    sharedViewModel.canSubmit.value = checklistItem.isSelected
                                    sharedViewModel.updateButtonState()
                                } else {
                                    sharedViewModel.canSubmit.value = true
                                    sharedViewModel.updateButtonState()
                                }

                                // Checklist toggles go straight to onChecklistClick; button clicks
                                // go through the action helper with selector 4.
                                FooterRenderer.Footer(
                                    model = newFooterWithCheckList,
                                    onClick = { ClickActionLambda5(sharedViewModel, context, 4)(it) },
                                    onChange = { sharedViewModel.onChecklistClick(it) }
                                )
                            }
                        }
                    }

                    if (sharedViewModel.screenLoading.value)
                        LoadingIndicator.ComposeContent()

                    screenModel.videoPlayerThumbnail?.let {
                        // Push the thumbnail down by the stored height for its id.
                        val topOffset = pxToDp(
                            thumbnailSizes.value.getOrDefault(it.id ?: "", Size.Zero).height
                        )
                        // Any offset that is not positive becomes 0.dp, so the thumbnail is never
                        // given negative padding.
                        Box(modifier = Modifier.fillMaxSize().padding(top = if (topOffset > 0.dp) topOffset else 0.dp),
                            contentAlignment = Alignment.TopCenter
                        ){
                            VideoThumbnail(
                                model = it,
                                onClick = { ClickActionLambda5(sharedViewModel, context, 5)((it as? VideoPlayerThumbnailModel)?.let { t -> action(t.clickAction) } ?: it) }
                            )
                        }
                    }
                }
            }

            // Slides in from and out to the bottom over 300 ms, following rapidFireActive.
            AnimatedVisibility(
                visible = sharedViewModel.rapidFireActive.value,
                enter = slideInVertically(tween(300)) { it },
                exit = slideOutVertically(tween(300)) { it }
            ) {
                AnimatedScreenContentLambda2(sharedViewModel, context, 0)(this)
            }

            // Zero-length fades, so this overlay appears and disappears at once when onDismiss
            // changes.
            AnimatedVisibility(
                visible = onDismiss.value,
                enter = fadeIn(tween(0)),
                exit = fadeOut(tween(0))
            ) {
                AnimatedScreenContentLambda2(sharedViewModel, context, 1)(this)
            }

            // Shown only when the visibility flag is set and a model is present; dismissing runs
            // FlagResetLambda with selector 0.
            if(sharedViewModel.isBottomSheetVisible.value){
                sharedViewModel.bottomSheet.value.let {
                    it?.let { bottomSheetModel ->
                        BottomSheet(
                            model = bottomSheetModel,
                            sheetModifier = BottomSheetCallbackLambda.noOpSheetCallback0,
                            onDismiss = { FlagResetLambda(sharedViewModel, 0)() },
                            onClick = { ClickActionLambda5(sharedViewModel, context, 7)(it) },
                        )
                    }
                }
            }

            // Slides in horizontally by its full width while the auxiliary screen flag is set, the
            // same flag that picks the status bar color above.
            AnimatedVisibility(
                visible = showAuxiliaryScreen.value,
                enter = slideInHorizontally { it },
                exit = slideOutHorizontally { it }
            ) {
                AnimatedScreenContentLambda2(sharedViewModel, context, 2)(this)
            }
        }
        else -> {}
    }
}
