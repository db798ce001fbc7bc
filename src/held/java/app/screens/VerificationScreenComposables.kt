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
import app.core.ErrorStateComponent
import app.core.LoadingIndicator
import app.footer.FooterView
import app.navigation.MotionDetectionViewModel
import app.navigation.ScreenViewModel3
import app.textfield.ErrorState
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.ui.BottomSheet
import app.ui.HeaderBar
import app.ui.screens.BottomListItemView
import app.ui.screens.ClickActionScreen
import app.ui.screens.ModalNavigationHost
import app.ui.screens.collectEventAsState
import app.vlist.VListLayout
import co.belrabex.hyperkyc.HyperKyc
import com.renvobex.juleo.models.dataModels.components.ButtonState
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
    screenViewModel: ScreenViewModel3 = viewModel(),
) {
    val view = LocalView.current
    val context = LocalContext.current
    val screenState = screenViewModel.screenState.value

    // The launcher must be registered on every composition. Its result goes back to the view model
    // with the current context.
    val kycLauncher = rememberLauncherForActivityResult(HyperKyc.Contract()) { result ->
        screenViewModel.handleKycResult(result, context)
    }

    val screenResponse = screenViewModel.screenResponse.value
    // Runs again only when the response object changes, not on every recomposition.
    LaunchedEffect(screenResponse) {
        screenViewModel.handleScreenResponse(screenResponse, viewModel, context)
    }

    val pendingScreenResponse = screenViewModel.pendingScreenResponse.value
    // Pending responses are handled on their own key, so they do not restart the main response
    // effect.
    LaunchedEffect(pendingScreenResponse) {
        screenViewModel.handlePendingScreenResponse(pendingScreenResponse, viewModel)
    }

    // The callback tells the view model the command was consumed, so the same navigation is not
    // repeated.
    ModalNavigationHost(navController, screenViewModel.navigationCommand.value) {
        screenViewModel.onNavigationHandled()
    }

    val toastEvent = screenViewModel.toastEvents.collectEventAsState().value
    // getContentIfNotHandled lets a toast show once even though recomposition reads the event
    // again.
    toastEvent?.getContentIfNotHandled()?.let { message ->
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // Starts the KYC flow through the launcher when requested
    val launchKyc = screenViewModel.launchKyc.value
    // Keyed on launchKyc, so the view model is asked to start KYC when the flag first appears and
    // each time it changes.
    LaunchedEffect(launchKyc) {
        screenViewModel.startKyc(kycLauncher)
    }

    val screen = screenViewModel.verificationScreen.value

    // The header's left-button action is registered in every screen state, including loading and
    // error.
    ClickActionScreen(
        action = screen?.header?.leftButton?.clickAction,
        onActionPerformed = {
            screenViewModel.handleClickAction(
                it, context,
            )
        }
    )

    // Only one branch renders. Any state other than loading, error or loaded shows nothing.
    when {
        screenState is LoadingState -> {
            Log.d("VerificationScreen", "Verification Screen Loading")
            CheckoutLoadingScreen(
                type = ScreenType.VERIFICATION_SCREEN
            )
        }

        screenState is ErrorState -> {
            Log.d("VerificationScreen", "Verification Screen Error")
            ErrorStateComponent(errorType = screenState.errorType) {
                screenViewModel.applyScreenResponse(it, context)
            }
        }

        screenState is LoadedState -> {
            Log.d("VerificationScreen", "Verification Screen Success")

            // The value is read again inside the loaded branch, so the layout uses the state that
            // is current there.
            val screen = screenViewModel.verificationScreen.value
            val isOverlayVisible = screenViewModel.isOverlayVisible.value

            // Reruns on every change of overlay visibility and passes the view to the view model.
            LaunchedEffect(isOverlayVisible) {
                screenViewModel.onOverlayVisibilityChanged(view)
            }

            screen?.let { scr ->
                val buttonState = screenViewModel.buttonState.value
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .applyShape(shape = scr.border)
                        .applyColor(color = scr.bgColor)
                        .applyBorder(border = scr.border)
                        .applyPadding(padding = scr.padding),
                ) {
                    scr.header?.let { header ->
                        HeaderBar(header) {
                            screenViewModel.handleClickAction(
                                it, context,
                            )
                        }
                    }

                    // Weight 1 gives the body all the space left after the header, bottom items
                    // and footer.
                    Box(modifier = Modifier.weight(1f)) {
                        scr.body?.layout?.let { layout ->
                            VListLayout(layout, {
                                screenViewModel.handleClickAction(
                                    it, context,
                                )
                            })
                        }
                    }

                    scr.body?.bottomListItem?.let { item ->
                        Box {
                            BottomListItemView(item, SelectionState.ENABLED, onActionPerformed = {
                                screenViewModel.handleClickAction(
                                    it, context,
                                )
                            })
                        }
                    }

                    scr.body?.bottomListItem2?.let { item ->
                        Box {
                            BottomListItemView(item, SelectionState.ENABLED, onActionPerformed = {
                                screenViewModel.handleClickAction(
                                    it, context,
                                )
                            })
                        }
                    }

                    scr.footer?.let { footer ->
                        var footerButton = footer.button2
                        // Only button2 takes the view model's button state, converted with
                        // toInt(). A null button2 stays null.
                        footerButton = footerButton?.copy(
                            state = buttonState.toInt()
                        )
                        val updatedFooter = footer.copy(
                            button2 = footerButton
                        )
                        // With a checklist, the button follows its selection. Without one, the
                        // button is enabled. Each path refreshes the button state.
                        updatedFooter.checklistItem?.let {
                            screenViewModel.isButtonEnabled.value =
                                it.isSelected
                            screenViewModel.refreshButtonState()
                        } ?: run {
                            screenViewModel.isButtonEnabled.value = true
                            screenViewModel.refreshButtonState()
                        }
                        FooterView(
                            updatedFooter,
                            {
                                screenViewModel.handleClickAction(
                                    it, context,
                                )
                            },
                            { screenViewModel.onChecklistChanged(updatedFooter, it) },
                        )
                    }
                }

                // The indicator is drawn after the Column, so it sits over the screen while an
                // action runs or the button is loading.
                if (screenViewModel.isActionInProgress.value || buttonState == ButtonState.LOADING) {
                    LoadingIndicator()
                }
            }

            // Both the flag and a non-null sheet are needed. The first callback passed to
            // BottomSheet does nothing.
            if (screenViewModel.showBottomSheet.value) {
                screenViewModel.bottomSheet.value?.let { sheet ->
                    BottomSheet(
                        sheet,
                        {},
                        { screenViewModel.dismissBottomSheet() },
                        {
                            screenViewModel.handleClickAction(
                                it, context,
                            )
                        },
                    )
                }
            }

            // The overlay slides in and out vertically, using offsets from ScreenLambdas.
            AnimatedVisibility(
                visible = isOverlayVisible,
                enter = slideInVertically(initialOffsetY = ScreenLambdas.overlayEnterOffset),
                exit = slideOutVertically(targetOffsetY = ScreenLambdas.overlayExitOffset),
            ) {
                VerificationOverlay(screenViewModel, context)
            }
        }

        else -> {}
    }
}
