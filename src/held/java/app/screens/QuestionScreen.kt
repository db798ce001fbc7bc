package app.screens

import android.app.Activity
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.bottomsheet.Footer
import app.core.LoadingIndicator
import app.navigation.MotionDetectionViewModel
import app.navigation.QuestionnaireViewModel
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.ClickActionScreen
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import app.ui.screens.StateFlowCollector
import app.vlist.renderVListLayout
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType

@Composable
fun QuestionScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    questionViewModel: QuestionnaireViewModel = viewModel()
) {
    val context = LocalContext.current
    val view = LocalView.current

    
    // The result map is ignored here; loading goes ahead whatever the user chose.
    val resultLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        LoadScreenCoroutine(context, questionViewModel)
    }

    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val hasPermission = permissions.any { it.value }
        if (hasPermission) {
            questionViewModel.loadScreenFromServer(context)
        } else {
            ShowLocationRequestAction(questionViewModel, context, PermissionRequestType.GEOCODER.value)
        }
    }

    val accuWeatherPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val hasPermission = permissions.any { it.value }
        if (hasPermission) {
            // The action to run after the grant is kept in the view model, because the permission
            // dialog returns through this callback, not through the click that asked for it.
            val pendingAction = questionViewModel.pendingAccuWeatherAction
            if (pendingAction != null) {
                questionViewModel.executeClickAction(pendingAction)
            }
        } else {
            // This overload differs from the one used for the geocoder request, which also passes
            // a request type.
            ShowLocationRequestAction(context, questionViewModel )
        }
    }

    val locationSettingsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            questionViewModel.onAccuWeatherLocationSettingsGranted(context)
        } else {
            questionViewModel.onAccuWeatherLocationSettingsDenied(context)
        }
    }

    val isPermissionGranted = questionViewModel.shouldCheckPermissions.value
    // Keyed on the flag's value, so the effect restarts only when it flips; the false branch does
    // nothing.
    LaunchedEffect(key1 = isPermissionGranted) {
        if(isPermissionGranted){
            OpenLocationSettings(questionViewModel, context, locationSettingsLauncher)
            // The flag is cleared after the settings launcher is started, so this effect fires
            // again only when the view model sets it back to true.
            questionViewModel.shouldCheckPermissions.value = false
        }

    }

    LaunchedEffect(questionViewModel.refreshTrigger()) {
        ScreenRefreshJob(context, questionViewModel, motionViewModel)
    }

    LaunchedEffect(questionViewModel.auxScreenRequest.value) {
        AuxScreenResponseCopier(questionViewModel, motionViewModel)
    }

    LaunchedEffect(questionViewModel.executeSubmitAction.value) {
        ActionFlagRunner(questionViewModel, motionViewModel)
    }

    LaunchedEffect(key1 = questionViewModel.executeWeatherSubmitApiCall.value) {
        ExecuteApiCallAction(questionViewModel, motionViewModel)
    }

    // Each view model has its own navigation command, so two hosts are placed, each with the reset
    // for its own view model.
    ModalNavigationHost(navController, questionViewModel.navigationCommand.value, onResetState = { ScreenResetAction(questionViewModel,) })
    ModalNavigationHost(navController, motionViewModel.navigationCommand.value, onResetState = { ClearStateAction(motionViewModel) })

    LaunchedEffect(questionViewModel.isLoadingRequested.value) {
        ShowLoadingJob(questionViewModel, resultLauncher)
    }

    // Keyed on the request object itself, not a state value, so the effect restarts only when a
    // different object is seen at recomposition.
    LaunchedEffect(questionViewModel.accuWeatherPermissionRequest) {
        AppStoreReviewFallback(questionViewModel, accuWeatherPermissionLauncher)
    }

    LaunchedEffect(key1 = questionViewModel.locationPermissionRequest.value) {
        DialogDismissEffect(
            questionViewModel,
            locationPermissionLauncher
        )
    }

    // Collect toast messages from flow
    val toastMessageState = StateFlowCollector(questionViewModel.toastMessage)

    val toastMessage = toastMessageState.value
    val messageValue = if (toastMessage != null) {
        // consume() is called during composition, so a message is read once; a recomposition with
        // the same wrapper yields null and no second toast is shown.
        toastMessage.consume() as String?
    } else {
        null
    }

    if (messageValue != null) {
        val toastContext = LocalContext.current
        Toast.makeText(toastContext, messageValue, Toast.LENGTH_SHORT).show()
    }

    var clickAction by remember { mutableStateOf<ClickActionModel?>(null) }

    ClickActionScreen(clickAction, onActionExecuted = { action ->
        questionViewModel.onClickActionPerformed(action, context)
    },
    )

    when (val state = questionViewModel.screenState.value) {
        is LoadingState -> {
            // Show loading screen
            CheckoutLoadingScreen(screenType = ScreenType.QUESTION_SCREEN)
        }

        is LoadedState -> {

            // Read once per composition of the loaded state; a null model leaves the loaded screen
            // blank apart from the overlay and bottom sheet.
            val dataModel = questionViewModel.questionScreenModel()
            // Only started while the loaded state is shown, and restarted each time overlay
            // visibility flips.
            LaunchedEffect(questionViewModel.isOverlayVisible.value) {
                OverlayVisibilityEffect(questionViewModel, view)
            }

            if (dataModel != null) {
                val screenId = dataModel.id
                // Written during composition, so the view model holds the id of the model
                // currently on screen.
                questionViewModel.screenId.value = screenId
                Column(modifier = Modifier
                    .fillMaxSize()
                    .applyShape(dataModel.border)
                    .applyColor(dataModel.bgColor)
                    .applyBorder(dataModel.border)
                    .applyPadding(dataModel.padding)
                ) {
                    Column(modifier = Modifier.fillMaxWidth().statusBarsPadding()) {
                        Box {
                            dataModel.header?.let { headerData ->
                                clickAction = headerData.leftButton?.clickAction

                                val onHeaderRightButtonAction = ClickActionHandlerLambda(
                                    questionViewModel, context
                                )

                                renderHeader(headerData, onHeaderRightButtonAction)
                            }
                        }

                        Box(modifier = Modifier.fillMaxWidth()) {
                            dataModel.body?.layout?.let { layoutModel ->
                                val onClickAction = ClickActionHandlerLambda(
                                    questionViewModel, context
                                )

                                val selectionCallback = SelectionUpdateLambda(questionViewModel, dataModel)

                                renderVListLayout(layoutModel, onClickAction, selectionCallback )
                            }

                        }
                    }

                    // Bottom list item rendering
                    dataModel.body?.bottomListItem?.let { listItem ->
                        Box {
                            val onClickAction = ClickActionHandlerLambda(
                                questionViewModel, context
                            )

                            BottomListItemView(listItem, SelectionState.ENABLED, onClickAction )
                        }
                    }
                    // Second bottom list item rendering
                    dataModel.body?.bottomListItem2?.let { listItem ->
                        Box {
                            val onClickAction = ClickActionHandlerLambda(
                                questionViewModel, context
                            )

                            BottomListItemView(listItem, SelectionState.ENABLED, onClickAction )
                        }
                    }

                    Box {
                        dataModel.footer?.let { footerData ->

                            val footerButton = footerData.button2?.let { buttonData ->
                                buttonData.copy(state = questionViewModel.buttonState.value.toInt())
                            }

                            val footer = footerData.copy(button2 = footerButton)

                            // Update checkbox state for question screen
                            if (footer.checklistItem != null) {
                                questionViewModel.isChecklistChecked.value = footer.checklistItem!!.isSelected
                            } else {
                                questionViewModel.isChecklistChecked.value = true
                            }

                            Footer(
                                footer,
                                onFooterButtonAction = ClickActionHandlerLambda(
                                    questionViewModel, context
                                ),
                                onCheckBoxAction = { newCheckedValue ->
                                    SubmitEnableAction(
                                        questionViewModel, footer, newCheckedValue
                                    )
                                }
                            )

                        }
                    }
                }

                // Show loader if required
                if (questionViewModel.showLoader()) {
                    LoadingIndicator()
                }
            }
        }

        is ErrorState2 -> {
            ErrorStateComponent(
                errorData = state.errorType,
                onActionClick = ClickActionHandlerLambda(questionViewModel, context)
            )
        }
    }

    // Checked outside the state switch, so a sheet can show over the loading and error states as
    // well.
    val shouldShowBottomSheet = questionViewModel.shouldShowBottomSheet()

    if (shouldShowBottomSheet) {
        val bottomSheetModel: BottomSheetModel? = questionViewModel.bottomSheetModel()

        if (bottomSheetModel != null) {
            BottomSheet(
                bottomSheetModel,
                onDialogCancel = {
                    BottomSheetDismissLambda(questionViewModel)
                },
                onActionButtonClick = ClickActionHandlerLambda2(
                    questionViewModel, context
                ),
                onNegativeButtonClick = {
                    BottomSheetNegativeUseCase(questionViewModel)
                }
            )
        }
    }
    
    // Overlay
    AnimatedVisibility(
        visible = questionViewModel.isOverlayVisible.value,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }) ) {
        StatusOverlayContent(questionViewModel, context)
    }


}
