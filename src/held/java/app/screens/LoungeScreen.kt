package app.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.LoungeViewModel
import app.navigation.MotionDetectionViewModel
import app.ui.BottomSheet
import app.ui.HeaderBar
import app.ui.screens.BottomListItemView
import app.ui.screens.handleClickAction
import app.ui.screens.ModalNavigationHost
import app.ui.screens.ErrorStateComponent
import app.vlist.VListLayout
import app.ui.screens.LoadingIndicator
import app.textfield.ErrorState2
import app.textfield.LoadingState
import app.textfield.LoadedState
import app.bottomsheet.FooterRenderer
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Screen composable that wires view-model state to one-shot effects and activity launchers, then
 * renders error, loading or loaded content followed by an optional bottom sheet.
 */
@Composable
fun Content(
    navController: NavHostController,
    navViewModel: MotionDetectionViewModel = viewModel(),
    loungeScreenViewModel: LoungeViewModel = viewModel()
) {

    val context = LocalContext.current
    val view = LocalView.current

    // Launchers must be registered on every composition, before any effect launches them;
    // registering them conditionally would break result delivery.
    val imageCaptureLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) { result ->
        loungeScreenViewModel.handleImageCapture(context = context, it = result)
    }

    val mediaPickerLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.GetMultipleContents()) { uris ->
        loungeScreenViewModel.handleMediaPickerResult(context = context, it = uris)
    }

    // A denied request leaves the flag untouched, so the permission effect does not re-run on
    // denial.
    val permissionLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            loungeScreenViewModel.setHasPermissions(isGranted = true)
        }
    }

    val hasPermissions by loungeScreenViewModel.hasPermissions
    // Keyed on the permission flag, so the check re-runs each time the flag changes, including
    // after a grant arrives from the launcher above.
    LaunchedEffect(hasPermissions) {
        LocationPermissionCheck(
            isGranted = hasPermissions,
            loungeScreenViewModel = loungeScreenViewModel,
            permissionLauncher = permissionLauncher,
            context = context
        )
    }

    val loungeScreen by loungeScreenViewModel.screenResponse
    // Restarts whenever the screen response changes; a running sync for the previous response is
    // cancelled first.
    LaunchedEffect(loungeScreen) {
        ScreenResponseSyncJob2(
            screenResponse = loungeScreen,
            loungeScreenViewModel = loungeScreenViewModel,
            navViewModel = navViewModel,
            context = context
        )
    }

    val isLogged by loungeScreenViewModel.pendingResponse
    LaunchedEffect(isLogged) {
        PendingEventDispatcher(
            isLogged = isLogged,
            loungeScreenViewModel = loungeScreenViewModel,
            navViewModel = navViewModel
        )
    }


    val storedPermissions by loungeScreenViewModel.permissionRequested
    // Stored permission requests may open the camera through the capture launcher, which is why it
    // is passed in.
    LaunchedEffect(storedPermissions) {
        StoredPermissionRequester(
            storedPermissions = storedPermissions,
            loungeScreenViewModel = loungeScreenViewModel,
            imageCaptureLauncher = imageCaptureLauncher
        )
    }

    // Keyed on the holder itself, so this runs once for the screen's lifetime.
    LaunchedEffect(loungeScreenViewModel.postDataVisible) {
       ScreenResetLambda(
           loungeScreenViewModel = loungeScreenViewModel,
           mediaPickerLauncher = mediaPickerLauncher
       )
    }

    val externalActionRequested by loungeScreenViewModel.externalActionRequested
    // Runs on each change of the external action flag; the flag value itself is not passed, so the
    // effect reads current state from the view model.
    LaunchedEffect(externalActionRequested) {
        ExternalActionEffect(
            context = context,
            loungeScreenViewModel = loungeScreenViewModel
        )
    }

    // getContentIfNotHandled yields the message only once, so a recomposition does not show the
    // same toast again.
    val error by loungeScreenViewModel.errors.collectAsState()
    (error?.getContentIfNotHandled() as String?)?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
    }

    val replyTypeSelection by loungeScreenViewModel.inProgress
    LaunchedEffect(replyTypeSelection) {
        ClearStateAction(
            replyTypeSelection = replyTypeSelection,
            loungeScreenViewModel = loungeScreenViewModel,
            navViewModel = navViewModel
        )
    }

    val footerEvent by loungeScreenViewModel.calendarFailed
    LaunchedEffect(footerEvent) {
        FooterToggleLambda(
            footerEvent = footerEvent,
            loungeScreenViewModel = loungeScreenViewModel,
            navViewModel = navViewModel
        )
    }

    // Two overlay hosts are composed: one driven by this screen's view model and one by the shared
    // navigation view model.
    ModalNavigationHost(
        navHostController = navController,
        config = loungeScreenViewModel.overlay.value,

        onAction = {
            loungeScreenViewModel.handleOverlayAction()
        }
    )
    ModalNavigationHost(
        navHostController = navController,
        config = navViewModel.stateView.value,

        onAction = {
            navViewModel.handleOverlayAction()
        },

    )

    // Header click handling is bound on every composition regardless of the screen state, so it
    // also applies while loading or on error.
    val screen = loungeScreenViewModel.getLoungeScreen()
    val clickAction = screen?.header?.leftButton?.clickAction
    handleClickAction(
        clickAction = clickAction,
        onClick = {
            loungeScreenViewModel.handleHeaderBarLeftButtonClickedAction(context = context)
        })

    val screenState by loungeScreenViewModel.screenState
    when (val state = screenState) {
        is ErrorState2 -> {

            ErrorStateComponent(
                errorType = state.errorType,
                onRetry = {
                    loungeScreenViewModel.handleErrorAction()
                }
            )
        }

        is LoadingState -> {

            CheckoutLoadingScreen(
                screenType = ScreenType.LOUNGE_SCREEN
            )
        }

        is LoadedState -> {
            val bottomSheetVisible by loungeScreenViewModel.bottomSheetVisible
            // Only active while loaded; leaving the loaded state cancels this effect.
            LaunchedEffect(bottomSheetVisible) {
                ReloadAction(
                    bottomNavState = bottomSheetVisible,
                    loungeScreenViewModel = loungeScreenViewModel,
                    view = view
                )
            }

            loungeScreenViewModel.getLoungeScreen()?.let { loadedScreen ->
                Box(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .applyShape(loadedScreen.border)
                            .applyColor(loadedScreen.bgColor)
                            .applyBorder(loadedScreen.border)
                            .applyPadding(loadedScreen.padding)
                    ) {
                        loadedScreen.header?.let { header ->
                            HeaderBar(header, {
                                loungeScreenViewModel.handleHeaderAction(context = context, action = it)
                            })
                        }

                        // The body layout takes all the space left above the bottom items and the footer.
                        Box(modifier = Modifier.weight(1f)) {
                            loadedScreen.body?.let { body ->
                                body.layout?.let { layout ->
                                    VListLayout(layout, {
                                        loungeScreenViewModel.handleLayoutAction(context = context, action = it)
                                    })
                                    // Spacer sits inside the weighted box, after the layout, and
                                    // is dropped when the body has no layout.
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                        }

                        loadedScreen.body?.bottomListItem?.let { bottomListItem ->
                            Box {
                                BottomListItemView(bottomListItem, SelectionState.ENABLED, {
                                    loungeScreenViewModel.handleBottomListItemAction(context = context, action = it)
                                })
                            }
                        }

                        loadedScreen.body?.bottomListItem2?.let { bottomListItem2 ->
                            Box {
                                BottomListItemView(bottomListItem2, SelectionState.ENABLED, {
                                    loungeScreenViewModel.handleBottomListItem2Action(context = context, action = it)
                                })
                            }
                        }

                        loadedScreen.footer?.let { footer ->
                            // The second footer button mirrors the current footer button state.
                            val button2 = footer.button2?.copy(
                                state = loungeScreenViewModel.footerButtonState.value.toInt()
                            )
                            // Footer is rebuilt on each composition so button2 always reflects the
                            // current button state.
                            val footerModel = footer.copy(button2 = button2)
                            val checklistItem = footerModel.checklistItem
                            // Without a checklist the footer counts as checked, so the button
                            // state depends only on the other inputs; this write happens during
                            // composition and repeats on every recomposition.
                            if (checklistItem != null) {
                                loungeScreenViewModel.isChecklistSelected.value = checklistItem.isSelected
                                loungeScreenViewModel.updateFooterButton()
                            } else {
                                loungeScreenViewModel.isChecklistSelected.value = true
                                loungeScreenViewModel.updateFooterButton()
                            }
                            FooterRenderer(
                                footerModel,
                                { loungeScreenViewModel.handleFooterAction(context = context, action = it) },
                                { loungeScreenViewModel.handleChecklistChange(footerModel) }
                            )
                        }
                    }
                }

                // The overlay indicator shows during general loading or while the footer button
                // itself is loading, drawn above the content box.
                if (loungeScreenViewModel.isLoading.value ||
                    loungeScreenViewModel.footerButtonState.value == ButtonState.LOADING
                ) {
                    LoadingIndicator()
                }
            }
        }

        else -> {}
    }


    // Both the visibility flag and a non-null sheet model are required; a null model shows nothing
    // even when the flag is set.
    if (loungeScreenViewModel.showBottomSheet.value) {
        loungeScreenViewModel.bottomSheet.value?.let { sheet ->
            BottomSheet(
                model = sheet,
                callbacks = NoOpSheetCallbacks.noOpSheetCallback4,
                onClose = { loungeScreenViewModel.hideBottomSheet() },
                onAction = { loungeScreenViewModel.handleBottomSheetAction(context = context, action = it) }
            )
        }
    }
}
