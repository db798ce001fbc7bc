/*
 * Composes an info screen from ScreenViewModel and MotionDetectionViewModel state. Activity-result
 * launchers are registered first and handed to keyed LaunchedEffect blocks, so changes to view
 * model flags or values start the follow-up work. The view model's state picks a placeholder, an
 * error component or the loaded layout: header, weighted body list, bottom items and footer.
 * Clicks go through ClickActionHandler instances that differ only by an integer mode, and
 * dismissals go through ResetStateLambda modes. The bottom sheet and auxiliary screen are drawn
 * after the main content whenever their visibility flags are set.
 */
package app.screens

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.asFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.bottomsheet.FooterRenderer
import app.concurrent.LoadingIndicator
import app.navigation.MotionDetectionViewModel
import app.navigation.ScreenViewModel
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import app.ui.screens.handleClickAction
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

/**
 * The default arguments obtain the view models through viewModel(). type only selects the
 * placeholder passed to ScreenContent in both loading cases.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun InfoScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    type: ScreenType = ScreenType.INFO_SCREEN,
    screenViewModel: ScreenViewModel = viewModel()
) {
    val context = LocalContext.current
    val view = LocalView.current
    // Shows the loading placeholder while a new screen response is being applied
    val isReloading = remember { mutableStateOf(false) }

    // A grant continues through continueAfterPermission, and a denial does nothing in this
    // callback.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) screenViewModel.continueAfterPermission(context)
    }
    // Results of the multi-permission request go to PermissionResultHandler2, which gets the same
    // context and view model.
    val permissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultHandler2(context, screenViewModel)
    )
    // The callback is empty, so the outcome of the settings dialog is not read here; the launcher
    // only serves LocationSettingsCheck.
    val locationSettingsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { }

    // Each effect restarts when its key changes, so a request fires once per new value; setting
    // the same value again does not re-run it.
    // Applies a new screen response and can toggle isReloading, which swaps the content for the
    // loader until it finishes.
    LaunchedEffect(motionViewModel.locationState.value) {
        StatusBarColorUpdate(screenViewModel, motionViewModel, isReloading, context, view).update()
    }
    // Each LaunchedEffect also runs once when InfoScreen enters composition, using the key's first
    // value, not only after a change.
    LaunchedEffect(screenViewModel.isRefreshing, block = InfoFlagResetEffect(screenViewModel, isReloading, null) as suspend CoroutineScope.() -> Unit)
    // The next screen's response is handed to the shared holder before navigating.
    LaunchedEffect(screenViewModel.pendingScreenResponse, block = InfoScreenResponseSync(screenViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)
    // The multi-permission launcher goes to the effect keyed on permissionGranted, and the
    // single-permission launcher goes to the effect keyed on permissionsReady.
    LaunchedEffect(screenViewModel.permissionGranted, block = InfoPermissionRequestEffect(screenViewModel, permissionsLauncher, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(screenViewModel.permissionsReady, block = LocationPermissionEffect(screenViewModel, permissionLauncher, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(screenViewModel.locationPermissionPending) {
        LocationSettingsCheck(screenViewModel, context, locationSettingsLauncher).check()
    }
    LaunchedEffect(screenViewModel.clickActionPending, block = FlagActionRunner(screenViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)
    LaunchedEffect(screenViewModel.postDataDialogVisible, block = PendingInputSubmitter(screenViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)
    // Any change of errorVisible restarts the toast job, whether the flag turns on or off.
    LaunchedEffect(screenViewModel.errorVisible) {
        ToastMessageJob(context, screenViewModel).run()
    }

    // The command is cleared once handled, so the same navigation is not repeated.
    ModalNavigationHost(navController, screenViewModel.navigationEvent.value, onNavigated = ResetStateLambda(screenViewModel, 0))

    // remember keeps one converted flow across recompositions. A fresh asFlow() each time would
    // hand collectAsState a new flow and restart collection, which starts from null.
    val toastEvent by remember { screenViewModel.messages.asFlow() }.collectAsState(null)
    // take() yields the message once, so recomposition does not show the same toast again.
    toastEvent?.take()?.let { message ->
        Toast.makeText(LocalContext.current, message.toString(), Toast.LENGTH_SHORT).show()
    }

    // The left button action is read through a null-safe chain, and the lambda skips a null
    // action. Mode 0 is the same mode the auxiliary screen uses.
    handleClickAction(screenViewModel.infoScreen?.header?.leftButton?.clickAction) { action ->
        action?.let(ClickActionHandler(screenViewModel, context, 0))
    }

    // Reading state once into a local lets the branches smart-cast it. Any other state draws
    // nothing here, though the sheets below can still appear.
    when (val state = screenViewModel.state) {
        is LoadingState -> ScreenContent(type = type)
        is ErrorState2 -> ErrorStateComponent(state.errorType, ClickActionHandler(screenViewModel, context, 1))
        is LoadedState -> {
            // Even with loaded data, the placeholder stays while isReloading is true.
            if (isReloading.value) {
                ScreenContent(type = type)
            } else {
                val model = screenViewModel.infoScreen
                // Declared before the null check so the status bar follows the auxiliary screen
                // even when the model is absent.
                LaunchedEffect(screenViewModel.auxiliaryScreenVisible, block = InfoStatusBarColorEffect(screenViewModel, view, null) as suspend CoroutineScope.() -> Unit)
                if (model != null) {
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .applyShape(model.border)
                            .applyColor(model.bgColor)
                            .applyBorder(model.border)
                            .applyPadding(model.padding)
                    ) {
                        model.header?.let { header ->
                            renderHeader(header, ClickActionHandler(screenViewModel, context, 1))
                        }
                        // weight(1f) gives the body all the height left after the header, bottom
                        // items and footer, which keeps those at the edges of the column.
                        Box(modifier = Modifier.weight(1f)) {
                            // The list's onClick is a no-op; its actions go through
                            // ClickActionHandler mode 2, the only place that mode is used.
                            model.body?.let { body ->
                                body.layout?.vList?.let { vList ->
                                    RenderVList(vList, onClick = {}, onAction = ClickActionHandler(screenViewModel, context, 2))
                                }
                            }
                        }
                        // Both bottom items always render as ENABLED and share mode 3 with the
                        // footer and the bottom sheet.
                        model.body?.bottomListItem?.let { item ->
                            Box {
                                BottomListItemView(item, SelectionState.ENABLED, ClickActionHandler(screenViewModel, context, 3))
                            }
                        }
                        model.body?.bottomListItem2?.let { item ->
                            Box {
                                BottomListItemView(item, SelectionState.ENABLED, ClickActionHandler(screenViewModel, context, 3))
                            }
                        }
                        model.footer?.let { footer ->
                            // The second footer button always reflects the current button state
                            val button2 = footer.button2?.copy(buttonState = screenViewModel.buttonState.toInt())
                            // copy leaves the stored model unchanged; only the rendered footer
                            // carries the current button state.
                            val updatedFooter = footer.copy(button2 = button2)
                            val checklistItem = updatedFooter.checklistItem
                            // buttonEnabled is rewritten each time this footer block composes. It
                            // follows the checklist's isSelected, or is true without a checklist,
                            // so an unchecked item gives false, and updateButtonState runs before
                            // the footer draws.
                            if (checklistItem != null) {
                                screenViewModel.buttonEnabled = checklistItem.isSelected
                                screenViewModel.updateButtonState()
                            } else {
                                screenViewModel.buttonEnabled = true
                                screenViewModel.updateButtonState()
                            }
                            // onChange reuses the checklistItem captured above, so without one the
                            // copied footer keeps a null checklist and only the button flag
                            // changes.
                            FooterRenderer.Footer(
                                updatedFooter,
                                onClick = ClickActionHandler(screenViewModel, context, 3),
                                onChange = { checked ->
                                    // Kept in the model too, else the next composition resets the flag from it.
                                    screenViewModel.infoScreen = model.copy(footer = footer.copy(checklistItem = checklistItem?.copy(isSelected = checked)))
                                    screenViewModel.buttonEnabled = checked
                                    screenViewModel.updateButtonState()
                                }
                            )
                        }
                    }
                    // The indicator is emitted after the Column in the same scope, while loading
                    // or while the button state is LOADING.
                    if (screenViewModel.loading || screenViewModel.buttonState == ButtonState.LOADING) {
                        LoadingIndicator.ComposeContent()
                    }
                }
            }
        }
        else -> {}
    }

    // This is drawn outside the state branch, so the sheet can also show with the placeholder or
    // the error component. Dismissing it uses ResetStateLambda mode 1.
    if (screenViewModel.bottomSheetVisible) {
        screenViewModel.bottomSheet?.let { sheet ->
            BottomSheet(
                sheet,
                onDismiss = ResetStateLambda(screenViewModel, 1),
                onClick = ClickActionHandler(screenViewModel, context, 3)
            )
        }
    }
    // The auxiliary screen dismisses through ResetStateLambda mode 2, while mode 0 is the one used
    // by the navigation host's onNavigated.
    if (screenViewModel.auxiliaryScreenVisible) {
        screenViewModel.auxiliaryScreen?.let { auxiliaryScreen ->
            showAuxiliaryScreen(
                auxiliaryScreen,
                onDismiss = ResetStateLambda(screenViewModel, 2),
                onClick = ClickActionHandler(screenViewModel, context, 0)
            )
        }
    }
}
