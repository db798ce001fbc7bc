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
import androidx.compose.runtime.getValue
import androidx.lifecycle.asFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.LoungeViewModel
import app.navigation.MotionDetectionViewModel
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.handleClickAction
import app.ui.screens.ModalNavigationHost
import app.ui.screens.ErrorStateComponent
import app.vlist.RenderVList
import app.concurrent.LoadingIndicator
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
import kotlinx.coroutines.CoroutineScope

/**
 * The lounge screen: wires view-model state to one-shot effects and activity launchers, then
 * renders error, loading or loaded content followed by an optional bottom sheet.
 */
object LoungeScreen {
@Suppress("UNCHECKED_CAST")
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
    // A grant raises the permission-granted flag, which starts the location settings check; a
    // denial runs the permission model's negative action.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        ClickActionLambda6(loungeScreenViewModel, context, 8)
    )
    val permissionsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultHandler4(context, loungeScreenViewModel)
    )
    val locationSettingsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        ClickActionLambda6(loungeScreenViewModel, context, 9)
    )

    // A new screen response (or a refresh request on it) is applied to the lounge view model.
    LaunchedEffect(navViewModel.locationState.value) {
        ScreenRefreshCoroutine4(loungeScreenViewModel, navViewModel, context).run()
    }
    // Keyed on the permission flags, so each check re-runs when its flag changes, including after
    // a grant arrives from the launchers above.
    LaunchedEffect(loungeScreenViewModel.permissionRequested, block = LocationPermissionCheck(loungeScreenViewModel, permissionLauncher, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(loungeScreenViewModel.hasPermissions.value, block = StoredPermissionRequester(loungeScreenViewModel, permissionsLauncher, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(loungeScreenViewModel.permissionGranted.value, block = LocationSettingsCheckCoroutine(loungeScreenViewModel, context, locationSettingsLauncher))

    // Restarts whenever the prefetched response changes; it is handed to the shared holder.
    LaunchedEffect(loungeScreenViewModel.pendingResponse.value, block = ScreenResponseSyncJob2(loungeScreenViewModel, navViewModel, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(loungeScreenViewModel.postDataVisible.value, block = PendingEventDispatcher(loungeScreenViewModel, navViewModel, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(loungeScreenViewModel.calendarFailed.value) {
        ToastMessageLambda(loungeScreenViewModel, context)
    }

    // take() yields the message only once, so a recomposition does not show the same toast again.
    val error by remember { loungeScreenViewModel.errors.asFlow() }.collectAsState(null)
    error?.take()?.let {
        Toast.makeText(context, it.toString(), Toast.LENGTH_SHORT).show()
    }

    // Two navigation hosts are composed: one driven by this screen's view model and one by the
    // shared navigation view model.
    ModalNavigationHost(navController, loungeScreenViewModel.overlay.value, onNavigated = ScreenResetLambda(loungeScreenViewModel, 0))
    ModalNavigationHost(navController, navViewModel.stateView.value, onNavigated = ClearStateAction(navViewModel, 0))

    // Header click handling is bound on every composition regardless of the screen state, so it
    // also applies while loading or on error.
    val screen = loungeScreenViewModel.getLoungeScreen()
    val clickAction = screen?.header?.leftButton?.clickAction
    handleClickAction(clickAction) { action ->
        action?.let(ClickActionLambda6(loungeScreenViewModel, context, 0))
    }

    val screenState by loungeScreenViewModel.screenState
    when (val state = screenState) {
        is ErrorState2 -> {
            ErrorStateComponent(state.errorType, ClickActionLambda6(loungeScreenViewModel, context, 1))
        }

        is LoadingState -> {
            ScreenContent(type = ScreenType.LOUNGE_SCREEN)
        }

        is LoadedState -> {
            // Only active while loaded; the status bar follows the auxiliary screen while it shows.
            LaunchedEffect(loungeScreenViewModel.auxiliaryScreenVisible.value, block = StatusBarColorApplier2(loungeScreenViewModel, view, null) as suspend CoroutineScope.() -> Unit)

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
                            renderHeader(header, ClickActionLambda6(loungeScreenViewModel, context, 1))
                        }

                        // The body layout takes all the space left above the bottom items and the footer.
                        Box(modifier = Modifier.weight(1f)) {
                            loadedScreen.body?.let { body ->
                                body.layout?.let { layout ->
                                    layout.vList?.let { vList ->
                                        RenderVList(vList, {}, onAction = ClickActionLambda6(loungeScreenViewModel, context, 2))
                                    }
                                    // Spacer sits inside the weighted box, after the layout, and
                                    // is dropped when the body has no layout.
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                        }

                        loadedScreen.body?.bottomListItem?.let { bottomListItem ->
                            Box {
                                BottomListItemView(bottomListItem, SelectionState.ENABLED, ClickActionLambda6(loungeScreenViewModel, context, 3))
                            }
                        }

                        loadedScreen.body?.bottomListItem2?.let { bottomListItem2 ->
                            Box {
                                BottomListItemView(bottomListItem2, SelectionState.ENABLED, ClickActionLambda6(loungeScreenViewModel, context, 3))
                            }
                        }

                        loadedScreen.footer?.let { footer ->
                            // The second footer button mirrors the current footer button state.
                            val button2 = footer.button2?.copy(
                                buttonState = loungeScreenViewModel.buttonState.value.toInt()
                            )
                            // Footer is rebuilt on each composition so button2 always reflects the
                            // current button state.
                            val footerModel = footer.copy(button2 = button2)
                            val checklistItem = footerModel.checklistItem
                            // Without a checklist the footer counts as checked, so the button
                            // state depends only on the other inputs; this write happens during
                            // composition and repeats on every recomposition.
                            if (checklistItem != null) {
                                loungeScreenViewModel.buttonEnabled.value = checklistItem.isSelected
                                loungeScreenViewModel.updateButtonState()
                            } else {
                                loungeScreenViewModel.buttonEnabled.value = true
                                loungeScreenViewModel.updateButtonState()
                            }
                            FooterRenderer.Footer(
                                footerModel,
                                ClickActionLambda6(loungeScreenViewModel, context, 3),
                                { checked ->
                                    // Kept in the model too, else the next composition resets the flag from it.
                                    loungeScreenViewModel.loungeScreen.value = loadedScreen.copy(footer = footer.copy(checklistItem = checklistItem?.copy(isSelected = checked)))
                                    loungeScreenViewModel.buttonEnabled.value = checked
                                    loungeScreenViewModel.updateButtonState()
                                }
                            )
                        }
                    }
                }

                // The overlay indicator shows while an action is in progress or the footer button
                // itself is loading, drawn above the content box.
                if (loungeScreenViewModel.inProgress.value ||
                    loungeScreenViewModel.buttonState.value == ButtonState.LOADING
                ) {
                    LoadingIndicator.ComposeContent()
                }
            }
        }

        else -> {}
    }


    // Both the visibility flag and a non-null sheet model are required; a null model shows nothing
    // even when the flag is set.
    if (loungeScreenViewModel.bottomSheetVisible.value) {
        loungeScreenViewModel.bottomSheet.value?.let { sheet ->
            BottomSheet(
                sheet,
                onDismiss = { loungeScreenViewModel.bottomSheetVisible.value = false },
                onClick = ClickActionLambda6(loungeScreenViewModel, context, 3)
            )
        }
    }
    if (loungeScreenViewModel.auxiliaryScreenVisible.value) {
        loungeScreenViewModel.auxiliaryScreen.value?.let { auxiliaryScreen ->
            showAuxiliaryScreen(
                auxiliaryScreen,
                onDismiss = { loungeScreenViewModel.auxiliaryScreenVisible.value = false },
                onClick = ClickActionLambda6(loungeScreenViewModel, context, 0)
            )
        }
    }
}
}
