package app.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.navigation.InfoScreenViewModel
import app.navigation.ScreenViewModel
import app.textfield.ScreenState
import app.ui.components.AuxiliaryScreenView
import app.ui.components.BackActionHandler
import app.ui.components.BottomSheetView
import app.ui.components.ErrorStateComponent
import app.ui.components.FooterView
import app.ui.components.FullScreenLoader
import app.ui.components.HeaderView
import app.ui.components.LayoutRenderer
import app.ui.components.ListItemView
import app.ui.components.NavigationHandler
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Renders a server-driven info screen: loading, error and content states, plus the overlays and
 * platform requests that the view model raises.
 */
@Composable
fun InfoScreen(
    navController: NavHostController,
    viewModel: ScreenViewModel = viewModel(),
    type: ScreenType = ScreenType.INFO_SCREEN,
    screenViewModel: InfoScreenViewModel = viewModel()
) {
    val context = LocalContext.current
    val view = LocalView.current
    // Shows the loading placeholder while a new screen response is being applied
    val isReloading = remember(screenViewModel.screenKey) { mutableStateOf(false) }

    // Launchers must be registered unconditionally on every composition, so they are created
    // before any state branching; the view model only triggers them.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        screenViewModel.onPermissionResult(context, granted)
    }
    val permissionsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        screenViewModel.onPermissionsResult(context, result)
    }
    val activityLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        screenViewModel.onActivityResult(context, result)
    }

    // Each effect restarts when its key changes, so a request fires once per new value; setting
    // the same value again does not re-run it.
    LaunchedEffect(screenViewModel.activityRequested.value) {
        screenViewModel.onActivityRequest(context, activityLauncher)
    }
    // Applies a new screen response and can toggle isReloading, which swaps the content for the
    // loader until it finishes.
    LaunchedEffect(screenViewModel.screenResponse.value) {
        screenViewModel.onScreenResponse(viewModel, isReloading, context, view)
    }
    LaunchedEffect(screenViewModel.reloadRequested.value) {
        screenViewModel.onReloadRequest(isReloading)
    }
    LaunchedEffect(screenViewModel.nextScreenResponse.value) {
        screenViewModel.onNextScreenResponse(viewModel)
    }
    LaunchedEffect(screenViewModel.permissionRequested.value) {
        screenViewModel.onPermissionRequest(permissionLauncher)
    }
    // Keyed on the request object itself rather than a state value, so it reruns only when that
    // reference changes.
    LaunchedEffect(screenViewModel.permissionsRequest) {
        screenViewModel.onPermissionsRequest(permissionsLauncher)
    }
    LaunchedEffect(screenViewModel.externalActionRequested.value) {
        screenViewModel.onExternalAction(context)
    }
    LaunchedEffect(screenViewModel.updateParentRequested.value) {
        screenViewModel.onParentUpdate(viewModel)
    }
    LaunchedEffect(screenViewModel.refreshParentRequested.value) {
        screenViewModel.onParentRefresh(viewModel)
    }

    // Both view models can issue navigation, so each command is handled and acknowledged on its
    // own owner.
    NavigationHandler(navController, screenViewModel.navigationCommand.value, onNavigated = { screenViewModel.onNavigated() })
    NavigationHandler(navController, viewModel.navigationCommand.value, onNavigated = { viewModel.onNavigated() })

    val toastEvent by screenViewModel.toastMessage.collectAsState()
    // consume() yields the message once, so recomposition does not show the same toast again.
    toastEvent?.consume()?.let { message ->
        Toast.makeText(LocalContext.current, message, Toast.LENGTH_SHORT).show()
    }

    // Back press runs the header's left button action; with no such action the handler receives
    // null.
    BackActionHandler(screenViewModel.infoScreenModel()?.header?.leftButton?.clickAction) { action ->
        screenViewModel.onClickAction(action, context)
    }

    when (val state = screenViewModel.screenState.value) {
        is ScreenState.Loading -> ScreenLoading(type = type)
        is ScreenState.Error -> ErrorStateComponent(state.error, onRetry = { screenViewModel.retry(context) })
        is ScreenState.Success -> {
            // A successful state still shows the loader while a reload is in progress, so stale
            // content is never drawn.
            if (isReloading.value) {
                ScreenLoading(type = type)
            } else {
                val model = screenViewModel.infoScreenModel()
                // Declared before the null check so the auxiliary screen notification runs even
                // when the model is absent.
                LaunchedEffect(screenViewModel.showAuxiliaryScreen.value) {
                    screenViewModel.onAuxiliaryScreenShown(view)
                }
                if (model != null) {
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .applyShape(model.border)
                            .applyColor(model.bgColor)
                            .applyBorder(model.border)
                            .applyPadding(model.padding)
                    ) {
                        model.header?.let { header ->
                            HeaderView(header) { action -> screenViewModel.onClickAction(action, context) }
                        }
                        // Weight 1 lets the body take the leftover height, keeping the bottom
                        // items and footer pinned at the bottom.
                        Box(modifier = Modifier.weight(1f)) {
                            model.body?.let { body ->
                                body.layout?.let { layout ->
                                    LayoutRenderer(layout, onClick = { action -> screenViewModel.onClickAction(action, context) })
                                }
                            }
                        }
                        model.body?.bottomListItem?.let { item ->
                            Box {
                                ListItemView(item, SelectionState.ENABLED, onClick = { action -> screenViewModel.onClickAction(action, context) })
                            }
                        }
                        model.body?.bottomListItem2?.let { item ->
                            Box {
                                ListItemView(item, SelectionState.ENABLED, onClick = { action -> screenViewModel.onClickAction(action, context) })
                            }
                        }
                        model.footer?.let { footer ->
                            // The second footer button always reflects the current button state
                            val button2 = footer.button2?.copy(state = screenViewModel.footerButtonState.value.toInt())
                            val updatedFooter = footer.copy(button2 = button2)
                            val checklistItem = updatedFooter.checklistItem
                            // Without a checklist the gate counts as satisfied, so only the
                            // button's other conditions decide its state.
                            if (checklistItem != null) {
                                screenViewModel.isChecklistChecked.value = checklistItem.isSelected
                                screenViewModel.updateButtonState()
                            } else {
                                screenViewModel.isChecklistChecked.value = true
                                screenViewModel.updateButtonState()
                            }
                            FooterView(
                                updatedFooter,
                                onClick = { action -> screenViewModel.onClickAction(action, context) },
                                onChecklistClick = { screenViewModel.onChecklistClick(updatedFooter) }
                            )
                        }
                    }
                    // Also covers the screen while the footer button is loading, blocking further
                    // taps during that request.
                    if (screenViewModel.showLoader.value || screenViewModel.footerButtonState.value == ButtonState.LOADING) {
                        FullScreenLoader()
                    }
                }
            }
        }
        else -> {}
    }

    // Needs both the flag and a sheet model; a true flag with a null sheet shows nothing.
    if (screenViewModel.showBottomSheet.value) {
        screenViewModel.bottomSheet.value?.let { sheet ->
            BottomSheetView(
                sheet,
                content = {},
                onDismiss = { screenViewModel.dismissBottomSheet() },
                onClick = { action -> screenViewModel.onClickAction(action, context) }
            )
        }
    }
    if (screenViewModel.showAuxiliaryScreen.value) {
        AuxiliaryScreenView(
            model = screenViewModel.auxiliaryScreen.value,
            onDismiss = { screenViewModel.dismissAuxiliaryScreen() },
            onClick = { action -> screenViewModel.onClickAction(action, context) },
            content = {}
        )
    }
}
