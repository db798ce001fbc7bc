/*
 * Composes the question screen from the questionnaire view model. A `when` over the screen state
 * picks one of three views: a loading view, the loaded layout (header, vertical list, up to two
 * bottom list items and a footer), or an error view with retry. A bottom sheet, a sliding
 * auxiliary overlay and a snackbar are drawn over it. Taps, permission answers, picked contacts
 * and settings results go into handlers built over the same view model and context, so they all
 * share its state. Keyed LaunchedEffects rerun job objects when a view model flag or the motion
 * location state changes, so the launchers are declared first because several effects take them.
 */
package app.screens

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
import androidx.lifecycle.asFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.bottomsheet.FooterRenderer.Footer
import app.concurrent.LoadingIndicator
import app.navigation.MotionDetectionViewModel
import app.navigation.QuestionnaireViewModel
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.handleClickAction
import app.ui.screens.ErrorStateComponent
import app.ui.screens.ModalNavigationHost
import app.ui.screens.SnackBar
import app.upload.SnackBarManager
import app.vlist.RenderVList
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

@Composable
fun QuestionScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    questionViewModel: QuestionnaireViewModel = viewModel()
) {
    // The context is read once per composition and passed into every handler and job built below,
    // including the launcher callbacks.
    val context = LocalContext.current
    // The host view is only used by the status bar color effect in the loaded branch.
    val view = LocalView.current

    
    // The result map decides whether the permission's positive or negative action runs.
    val resultLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        PermissionResultHandler3(context, questionViewModel)(permissions)
    }

    // A single permission answer arrives as a Boolean and goes to the same handler type used for
    // taps on this screen.
    val locationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { hasPermission ->
        QuestionActionHandler(questionViewModel, context)(hasPermission)
    }

    // The picked contact comes back as a Uri and is written into the auxiliary list item.
    val contactPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickContact()
    ) { contactUri ->
        QuestionActionHandler(questionViewModel, context)(contactUri)
    }

    // This launcher is handed to the location settings job below; any result that comes back is
    // passed on to the action handler.
    val locationSettingsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        QuestionActionHandler(questionViewModel, context)(result)
    }

    // Reading the value here subscribes this composition to the flag, so the effect below restarts
    // only when it flips.
    val isPermissionGranted = questionViewModel.locationPermissionGranted.value
    LaunchedEffect(key1 = isPermissionGranted) {
        if(isPermissionGranted){
            LocationSettingsJob(questionViewModel, context, locationSettingsLauncher).run()
            // Setting the flag back to false lets a later grant set it true again and restart the
            // effect; the change to false also relaunches it, but then the if skips the job.
            questionViewModel.locationPermissionGranted.value = false
        }

    }

    // Every change of the motion view model's location state cancels any running refresh and
    // starts the screen refresh job again.
    LaunchedEffect(motionViewModel.locationState.value) {
        ScreenRefreshJob(questionViewModel, motionViewModel, context).run()
    }

    // Each of these effects restarts when its key changes and invokes a job object as a suspend
    // lambda on the effect's own scope; a restart cancels the previous run.
    LaunchedEffect(questionViewModel.pendingScreenResponse.value) {
        (AuxScreenResponseCopier(questionViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    LaunchedEffect(questionViewModel.clickActionRequested.value) {
        (ActionFlagRunner(questionViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    LaunchedEffect(key1 = questionViewModel.postRequested.value) {
        (TextInputSubmitter(questionViewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // Two navigation hosts follow separate event sources. ScreenResetAction gets 2 here, 0 at
    // bottom sheet dismiss and 1 at overlay dismiss, and these integers are passed through as
    // given.
    ModalNavigationHost(navController, questionViewModel.navigationEvents.value, onNavigated = ScreenResetAction(questionViewModel, 2))
    ModalNavigationHost(navController, motionViewModel.stateView.value, onNavigated = ClearStateAction(motionViewModel, 0))

    LaunchedEffect(questionViewModel.permissionRequired.value) {
        (MultiPermissionRequester(questionViewModel, resultLauncher, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // Keyed on a plain field, not a state value, so the effect restarts only when a different
    // value is seen at recomposition.
    LaunchedEffect(questionViewModel.awaitingPermission) {
        (LocationPermissionRequester(questionViewModel, locationPermissionLauncher, null) as suspend CoroutineScope.() -> Unit)(this)
    }

    // Keyed on finishActivity. This effect also receives the contact picker launcher, so that
    // launcher must be created before this point.
    LaunchedEffect(key1 = questionViewModel.finishActivity.value) {
        (DialogDismissEffect(
            questionViewModel,
            contactPickerLauncher, null
        ) as suspend CoroutineScope.() -> Unit)(this)
    }

    // Collect toast messages from live data
    val toastMessageState = remember { questionViewModel.errorEventsLive.asFlow() }.collectAsState(null)

    val toastMessage = toastMessageState.value
    val messageValue = if (toastMessage != null) {
        // take() is called during composition, so a message is read once; a recomposition with
        // the same wrapper yields null and no second toast is shown.
        toastMessage.take() as String?
    } else {
        null
    }

    // The toast is raised directly during composition, so it appears only when the take() above
    // yielded a new message.
    if (messageValue != null) {
        val toastContext = LocalContext.current
        Toast.makeText(toastContext, messageValue, Toast.LENGTH_SHORT).show()
    }

    // Holds the header's left button action. The header block writes it during composition, and
    // that write triggers a recomposition in which handleClickAction sees the new value; it stays
    // null until a header with a left button is composed.
    var clickAction by remember { mutableStateOf<ClickActionModel?>(null) }

    handleClickAction(clickAction, handleBackAction = { action ->
        QuestionActionHandler(questionViewModel, context)(action)
    },
    )

    // Reading screenState.value subscribes this composable, so a state change swaps the whole
    // body; LoadingState reuses ScreenContent with the question screen type.
    when (val state = questionViewModel.screenState.value) {
        is LoadingState -> {
            // Show loading screen
            ScreenContent(type = ScreenType.QUESTION_SCREEN)
        }

        is LoadedState -> {

            // The model is fetched on every recomposition of the loaded branch; when it is null,
            // only the status bar effect is composed and no loader is shown.
            val dataModel = questionViewModel.getQuestionScreen()
            // Restarts each time auxiliaryVisible toggles, so the status bar effect runs again for
            // both showing and hiding the overlay.
            LaunchedEffect(questionViewModel.auxiliaryVisible.value) {
                (QuestionStatusBarColorEffect(questionViewModel, view, null) as suspend CoroutineScope.() -> Unit)(this)
            }

            if (dataModel != null) {
                val screenId = dataModel.id
                // The screen id is written into the view model on every composition that has a
                // loaded model.
                questionViewModel._screenId.value = screenId
                // The modifier chain applies shape, color, border and padding in that order; the
                // border value feeds both the shape and the border.
                Column(modifier = Modifier
                    .fillMaxSize()
                    .applyShape(dataModel.border)
                    .applyColor(dataModel.bgColor)
                    .applyBorder(dataModel.border)
                    .applyPadding(dataModel.padding)
                ) {
                    // Header and list are padded below the status bar inset, while the bottom
                    // items and footer are not.
                    Column(modifier = Modifier.fillMaxWidth().statusBarsPadding()) {
                        Box {
                            dataModel.header?.let { headerData ->
                                clickAction = headerData.leftButton?.clickAction

                                // A fresh handler is built on each recomposition from the same
                                // view model and context.
                                val onHeaderRightButtonAction = QuestionActionHandler(
                                    questionViewModel, context
                                )

                                renderHeader(headerData, onHeaderRightButtonAction)
                            }
                        }

                        Box(modifier = Modifier.fillMaxWidth()) {
                            // The list is composed only when body, layout and vList are all
                            // non-null. When a selection map comes back, it is merged with `+`, so
                            // for a duplicate key the new entry wins over the stored one, and
                            // responses are saved at once.
                            dataModel.body?.layout?.vList?.let { layoutModel ->
                                val onClickAction = QuestionActionHandler(
                                    questionViewModel, context
                                )

                                // Row taps come back as action pairs; the list's selection map
                                // goes into the view model's current responses.
                                RenderVList(layoutModel, onClick = { }, onLayoutMapChange = { _, map -> questionViewModel.currentResponses.value = questionViewModel.currentResponses.value + map; questionViewModel.saveResponses() }, onAction = onClickAction )
                            }

                        }
                    }

                    // Bottom list item rendering
                    dataModel.body?.bottomListItem?.let { listItem ->
                        Box {
                            val onClickAction = QuestionActionHandler(
                                questionViewModel, context
                            )

                            // Both bottom items are always rendered with SelectionState.ENABLED,
                            // whatever the view model state is.
                            BottomListItemView(listItem, SelectionState.ENABLED, onClickAction )
                        }
                    }
                    // Second bottom list item rendering
                    dataModel.body?.bottomListItem2?.let { listItem ->
                        Box {
                            val onClickAction = QuestionActionHandler(
                                questionViewModel, context
                            )

                            BottomListItemView(listItem, SelectionState.ENABLED, onClickAction )
                        }
                    }

                    Box {
                        // The footer is rebuilt on every recomposition, so button2 always carries
                        // the current buttonState; if button2 is null, the copy keeps it null.
                        dataModel.footer?.let { footerData ->

                            val footerButton = footerData.button2?.let { buttonData ->
                                buttonData.copy(buttonState = questionViewModel.buttonState.value.toInt())
                            }

                            val footer = footerData.copy(button2 = footerButton)

                            // Update checkbox state for question screen
                            if (footer.checklistItem != null) {
                                // Next is enabled only while the checklist item is ticked; a
                                // footer without a checklist item always enables it.
                                questionViewModel._isNextEnabled.value = footer.checklistItem!!.isSelected
                            } else {
                                questionViewModel._isNextEnabled.value = true
                            }

                            // In onChange, updateButtonState runs after both the flag and the
                            // stored screen are updated, so it sees the new tick, and the changed
                            // buttonState then flows back into button2 above.
                            Footer(
                                footer,
                                onClick = QuestionActionHandler(
                                    questionViewModel, context
                                ),
                                onChange = { newCheckedValue ->
                                    questionViewModel._isNextEnabled.value = newCheckedValue
                                    // The tick is written into the screen's footer, so the next
                                    // composition reads the new checklist state back.
                                    questionViewModel.getQuestionScreen()?.let { current ->
                                        questionViewModel.setQuestionScreen(current.copy(footer = footerData.copy(checklistItem = footerData.checklistItem?.copy(isSelected = newCheckedValue))))
                                    }
                                    questionViewModel.updateButtonState()
                                }
                            )

                        }
                    }
                }

                // Show loader if required
                if (questionViewModel.isBusy()) {
                    // Shown only while isBusy() is true and a non-null model is loaded.
                    LoadingIndicator.ComposeContent()
                }
            }
        }

        is ErrorState2 -> {
            // Retry uses the same handler type as taps, so it reaches the view model the same way.
            ErrorStateComponent(
                errorType = state.errorType,
                onRetry = QuestionActionHandler(questionViewModel, context)
            )
        }
    }

    // The bottom sheet is composed outside the state branch, so it can also appear over the
    // loading and error views; it needs both the visibility flag and a non-null model.
    val shouldShowBottomSheet = questionViewModel.isBottomSheetVisible()

    if (shouldShowBottomSheet) {
        val bottomSheetModel: BottomSheetModel? = questionViewModel.getBottomSheet()

        if (bottomSheetModel != null) {
            // Dismissing calls the reset action immediately with 0, unlike the overlay, which
            // passes its action object as the dismiss callback.
            BottomSheet(
                bottomSheetModel,
                onDismiss = {
                    ScreenResetAction(questionViewModel, 0)()
                },
                onClick = QuestionActionHandler(
                    questionViewModel, context
                )
            )
        }
    }
    
    // Overlay
    AnimatedVisibility(
        visible = questionViewModel.auxiliaryVisible.value,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }) ) {
        // The overlay enters and leaves by sliding a full height from above (offset -it). If
        // _auxiliaryScreen is null, the animated block is visible but empty.
        questionViewModel._auxiliaryScreen.value?.let { auxiliaryScreen ->
            showAuxiliaryScreen(auxiliaryScreen, onDismiss = ScreenResetAction(questionViewModel, 1), onClick = QuestionActionHandler(questionViewModel, context))
        }
    }

    // The snackbar a show_snackbar action set stays over the screen until it is dismissed or times out.
    SnackBarManager.snackBarData.value?.takeIf { SnackBarManager.loadingState.value }?.let { snackBar ->
        SnackBar(snackBar, QuestionActionHandler(questionViewModel, context))
    }


}
