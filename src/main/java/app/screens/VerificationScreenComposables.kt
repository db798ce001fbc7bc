/*
 * Draws the verification screen from VerificationViewModel state and sends its user actions back
 * to that view model. Several LaunchedEffects react to view-model values: new screen responses go
 * to ScreenResponseObserver, pending responses are copied into the motion view model's
 * locationState, and the isVerifying flag launches the HyperKyc activity, whose result comes back
 * through kycLauncher. The screen state then selects a loading placeholder, an error view, or the
 * loaded layout. That layout has a header, a body list, bottom items, a footer, an optional bottom
 * sheet and a sliding auxiliary overlay. Clicks are forwarded to screenViewModel.handleClickAction
 * together with the current context.
 */
package app.screens

import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.ui.screens.ErrorStateComponent
import app.concurrent.LoadingIndicator
import app.bottomsheet.FooterRenderer
import app.location.AppUtils
import app.navigation.MotionDetectionViewModel
import app.navigation.VerificationViewModel
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.BottomSheet
import app.ui.renderHeader
import app.ui.screens.BottomListItemView
import app.ui.screens.handleClickAction
import com.renvobex.juleo.models.dataModels.action.action
import app.ui.screens.ModalNavigationHost
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.asFlow
import app.vlist.RenderVList
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.SelectionState
import com.renvobex.juleo.models.dataModels.properties.applyBorder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.properties.applyPadding
import com.renvobex.juleo.models.dataModels.properties.applyShape
import com.renvobex.juleo.models.dataModels.types.ScreenType

@Composable
fun VerificationScreen(
    navController: NavHostController,
    viewModel: MotionDetectionViewModel = viewModel(),
    screenViewModel: VerificationViewModel = viewModel(),
) {
    val view = LocalView.current
    val context = LocalContext.current
    val screenState = screenViewModel.screenState.value

    // The launcher has to be registered during composition, before the effect below launches it;
    // its result is handed to ActionClickLambda with the view model and context.
    val kycLauncher = rememberLauncherForActivityResult(HyperKyc.Contract()) { result ->
        ActionClickLambda(9, screenViewModel, context)(result)
    }

    val screenResponse = screenViewModel.screenResponse.value
    // Runs again each time screenResponse changes, so ScreenResponseObserver acts on each new
    // response with both view models and the context.
    LaunchedEffect(screenResponse) {
        ScreenResponseObserver(screenViewModel, viewModel, context).observe()
    }

    val pendingScreenResponse = screenViewModel.pendingScreenResponse.value
    LaunchedEffect(pendingScreenResponse) {
        // Null values are ignored, so clearing the pending response leaves locationState
        // unchanged.
        pendingScreenResponse?.let { viewModel.locationState.value = it }
    }

    ModalNavigationHost(navController, screenViewModel.navigationEvent.value) {
        DialogDismissAction(2, screenViewModel)()
    }

    // The toastEvents LiveData is turned into a flow once and collected as state starting from
    // null, so no toast shows until an event arrives.
    val toastEvent = remember { screenViewModel.toastEvents.asFlow() }.collectAsState(null).value
    // A toast is shown only when take() returns a non-null message; its text is that message's
    // toString().
    toastEvent?.take()?.let { message ->
        Toast.makeText(context, message.toString(), Toast.LENGTH_SHORT).show()
    }

    // Starts the KYC flow through the launcher when requested
    val launchKyc = screenViewModel.isVerifying.value
    // Keyed on launchKyc, so KYC starts with the view model's config each time the flag turns
    // on.
    LaunchedEffect(launchKyc) {
        // Nothing is launched when verificationConfig is null. Null fields inside it are passed to
        // HyperKycConfig as empty strings.
        if (launchKyc) screenViewModel.verificationConfig?.let { kycLauncher.launch(HyperKycConfig(it.appId ?: "", it.appKey ?: "", it.workflowId ?: "", it.transactionId ?: "")) }
    }

    val screen = screenViewModel.verificationScreen.value

    // Passes in the header's left-button click action. When the back handler receives a non-null
    // value, it forwards that value to the view model, wrapped by action with a null second
    // argument.
    handleClickAction(
        model = screen?.header?.leftButton?.clickAction,
        handleBackAction = {
            if (it != null) screenViewModel.handleClickAction(
                action(it, null), context,
            )
        }
    )

    // Only LoadingState, ErrorState2 and LoadedState draw anything; any other state leaves the
    // screen empty.
    when {
        screenState is LoadingState -> {
            Log.d("VerificationScreen", "Verification Screen Loading")
            ScreenContent(
                type = ScreenType.VERIFICATION_SCREEN
            )
        }

        screenState is ErrorState2 -> {
            Log.d("VerificationScreen", "Verification Screen Error")
            // Actions raised by the error view go straight to the view model's click handler.
            ErrorStateComponent(errorType = screenState.errorType) {
                screenViewModel.handleClickAction(it, context)
            }
        }

        screenState is LoadedState -> {
            Log.d("VerificationScreen", "Verification Screen Success")

            val screen = screenViewModel.verificationScreen.value
            val isOverlayVisible = screenViewModel.isAuxiliaryVisible.value

            LaunchedEffect(isOverlayVisible) {
                // Example: with the overlay visible, the color is the auxiliary screen's
                // statusBarColor, falling back to the main screen's and then to white100. With the
                // overlay hidden, the auxiliary color is never consulted. Because the effect is
                // keyed on the visibility flag, it applies the color again only when the overlay
                // opens or closes.
                AppUtils.applyStatusBarColor(view, if (isOverlayVisible) screenViewModel.auxiliaryScreen.value?.statusBarColor ?: screen?.statusBarColor ?: ColorDecoder.white100 else screen?.statusBarColor ?: ColorDecoder.white100)
            }

            screen?.let { scr ->
                val buttonState = screenViewModel.buttonState.value
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .applyShape(border = scr.border)
                        .applyColor(color = scr.bgColor)
                        .applyBorder(border = scr.border)
                        .applyPadding(padding = scr.padding),
                ) {
                    scr.header?.let { header ->
                        renderHeader(header) {
                            // The header callback's value is cast unchecked to the action pair
                            // that the view model expects.
                            screenViewModel.handleClickAction(
                                it as Pair<ClickActionModel, Map<String, Any?>?>, context,
                            )
                        }
                    }

                    // weight(1f) gives the body all the height left after the header, bottom items
                    // and footer have been measured.
                    Box(modifier = Modifier.weight(1f)) {
                        scr.body?.layout?.vList?.let { layout ->
                            RenderVList(layout, {}, onAction = {
                                screenViewModel.handleClickAction(
                                    it, context,
                                )
                            })
                        }
                    }

                    // Each bottom item is drawn only when present, and always in the enabled
                    // state.
                    scr.body?.bottomListItem?.let { item ->
                        Box {
                            BottomListItemView(item, SelectionState.ENABLED, onClick = {
                                screenViewModel.handleClickAction(
                                    it, context,
                                )
                            })
                        }
                    }

                    scr.body?.bottomListItem2?.let { item ->
                        Box {
                            BottomListItemView(item, SelectionState.ENABLED, onClick = {
                                screenViewModel.handleClickAction(
                                    it, context,
                                )
                            })
                        }
                    }

                    scr.footer?.let { footer ->
                        var footerButton = footer.button2
                        // The secondary footer button takes its state from the view model's
                        // buttonState, converted with toInt().
                        footerButton = footerButton?.copy(
                            buttonState = buttonState.toInt()
                        )
                        val updatedFooter = footer.copy(
                            button2 = footerButton
                        )
                        // Runs on every composition of the footer. With a checklist item, the
                        // button's enabled flag follows its isSelected value; with no checklist,
                        // the button is always enabled. updateButtonState is called in both cases.
                        updatedFooter.checklistItem?.let {
                            screenViewModel.buttonEnabled.value =
                                it.isSelected
                            screenViewModel.updateButtonState()
                        } ?: run {
                            screenViewModel.buttonEnabled.value = true
                            screenViewModel.updateButtonState()
                        }
                        FooterRenderer.Footer(
                            updatedFooter,
                            {
                                screenViewModel.handleClickAction(
                                    it as Pair<ClickActionModel, Map<String, Any?>?>, context,
                                )
                            },
                            { checked ->
                                // The choice is kept in the screen's footer, so the next pass
                                // reads it back from the checklist item.
                                screenViewModel.buttonEnabled.value = checked
                                screenViewModel.verificationScreen.value = screenViewModel.verificationScreen.value?.copy(
                                    footer = updatedFooter.copy(checklistItem = updatedFooter.checklistItem?.copy(isSelected = checked))
                                )
                                screenViewModel.updateButtonState()
                            },
                        )
                    }
                }

                // Emitted after the column whenever an action is running or the button state is
                // LOADING.
                if (screenViewModel.actionInProgress.value || buttonState == ButtonState.LOADING) {
                    LoadingIndicator.ComposeContent()
                }
            }

            if (screenViewModel.isBottomSheetVisible.value) {
                // The sheet appears only when the visibility flag is set and a sheet model exists.
                // Its first callback ignores its three arguments, dismissal goes to
                // DialogDismissAction, and clicks go to the view model.
                screenViewModel.bottomSheet.value?.let { sheet ->
                    BottomSheet(
                        sheet,
                        { _, _, _ -> },
                        { DialogDismissAction(0, screenViewModel)() },
                        {
                            screenViewModel.handleClickAction(
                                it as Pair<ClickActionModel, Map<String, Any?>?>, context,
                            )
                        },
                    )
                }
            }

            // The overlay slides in from the bottom and out to it, by its full height.
            AnimatedVisibility(
                visible = isOverlayVisible,
                enter = slideInVertically(initialOffsetY = { it }),
                exit = slideOutVertically(targetOffsetY = { it }),
            ) {
                // Drawn only while an auxiliary screen exists; its dismissal and clicks go through
                // DialogDismissAction and ActionClickLambda.
                screenViewModel.auxiliaryScreen.value?.let { showAuxiliaryScreen(it, { DialogDismissAction(1, screenViewModel)() }, { ActionClickLambda(2, screenViewModel, context)(it) }) }
            }
        }

        else -> {}
    }
}
