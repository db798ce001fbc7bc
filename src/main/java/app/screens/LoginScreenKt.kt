/*
 * Draws the login flow from a screen model held by LoginViewModel: either a phone-number entry
 * layout or a one-time-code layout, chosen by the body's layout type, with a header, a bottom
 * label, a footer, a bottom sheet and a sliding auxiliary overlay. The flow's state lives in
 * observable values on the two view models. LaunchedEffects keyed on those values react when a
 * dialog event, a screen response, a pending response or a selected country changes. The screen
 * state decides whether loading, loaded or error content is drawn. User actions go back through
 * ClickActionDispatcher instances built with a numeric argument, or by writing view-model values
 * directly, which in turn triggers recomposition.
 */
package app.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import app.upload.ToastMessage
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.focus.FocusManager
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.asFlow
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.bottomsheet.ButtonComposables.renderButton
import app.bottomsheet.FooterRenderer.Footer
import app.ui.screens.ErrorStateComponent
import app.location.heightDp
import app.location.widthDp
import app.navigation.LoginViewModel
import app.navigation.MotionDetectionViewModel
import app.concurrent.LoadingIndicator
import app.textfield.ErrorState2
import app.textfield.LoadedState
import app.textfield.LoadingState
import app.textfield.TextField
import app.textfield.ComponentRenderer.renderText
import app.ui.BottomSheet
import app.ui.CountryPickerButtonRenderer.renderCountryPickerButton
import app.ui.renderHeader
import app.ui.OtpInput
import app.ui.TimerView
import kotlinx.coroutines.CoroutineScope
import app.ui.screens.ModalNavigationHost
import app.ui.screens.handleClickAction
import app.ui.screens.TemplateUtils
import com.renvobex.juleo.models.dataModels.components.Country
import com.renvobex.juleo.models.dataModels.components.CountryPickerButtonModel
import com.renvobex.juleo.models.dataModels.components.ErrorState
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.types.LayoutType
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Both view models default to viewModel(), which scopes them to the nearest ViewModelStoreOwner,
 * so callers in the same owner get the same instances unless they pass their own.
 */
@Composable
fun LoginScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    viewModel: LoginViewModel = viewModel()
) {
    // The view is used to force a redraw when loading changes and is handed to the status-bar
    // effect.
    val view = LocalView.current
    val context = LocalContext.current

    // The trailing lambda sets dialogEvent back to null; that write also changes the key of the
    // effect below, so the button state is recomputed after a dialog closes as well as when it
    // opens.
    ModalNavigationHost(navController, viewModel.dialogEvent.value, false, false) {
        viewModel.dialogEvent.value = null
    }

    // Keyed on the dialog event, this runs on first composition and again on every change,
    // including the reset to null.
    LaunchedEffect(viewModel.dialogEvent.value) {
        viewModel.updateButtonState()
    }

    // A new screen response moves the screen to Loaded; until one is present it stays loading.
    LaunchedEffect(viewModel._screenResponse.value) {
        if (viewModel._screenResponse.value != null) viewModel.setScreenState(LoadedState)
    }
    // With no response of its own yet, the view model takes the shared one (a null one makes it
    // load the login screen itself); while no screen id is set, a response of its own that differs
    // from the shared one is applied again.
    LaunchedEffect(motionViewModel.locationState.value, block = ScreenSyncJob(viewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)
    // A prefetched next-screen response is handed on to the shared state for the next screen.
    LaunchedEffect(viewModel.pendingScreenResponse.value, block = LoginScreenResponseCopier(viewModel, motionViewModel, null) as suspend CoroutineScope.() -> Unit)
    // The login screen model is read once per composition; every use below is null-safe, so a null
    // model just leaves those parts out.
    val content = viewModel.getLoginScreen()
    // The status bar takes the auxiliary screen's colour while one is shown, else the login screen's.
    LaunchedEffect(viewModel._isAuxiliaryScreenShowing.value, content, block = ScreenStatusBarUpdater(viewModel, view, content, null) as suspend CoroutineScope.() -> Unit)

    // Any non-null action that handleClickAction passes back for the header's left button goes to
    // a dispatcher.
    handleClickAction(viewModel.getLoginScreen()?.header?.leftButton?.clickAction) {
        it?.let(ClickActionDispatcher(viewModel, context, 2))
    }

    // remember keeps the picker model across recompositions; it is overwritten whenever the
    // mobile-number row is drawn.
    val countryPickerModel = remember { mutableStateOf<CountryPickerButtonModel?>(null) }
    // Set when the resend timer runs out, cleared again by a resend.
    val timerFinished = remember { mutableStateOf(false) }

    // Runs on first composition and each time a different country is selected, so the picker state
    // follows the sheet's choice.
    LaunchedEffect(viewModel.selectedCountry.value) {
        LoginCountryUpdateLambda(viewModel, countryPickerModel).invoke(this)
    }

    // remember keeps one Flow over the events LiveData, so collection is not restarted on
    // recomposition; the initial null means no toast until an event arrives.
    val toastModel by remember { viewModel.events.asFlow() }.collectAsState(null)

    // take() hands a message out once, so a recomposition does not show the same toast again.
    (toastModel as? ToastMessage)?.take()?.let {
        // The toast shows the message's toString() text.
        Toast.makeText(context, it.toString(), Toast.LENGTH_SHORT).show()
    }

    // The OTP state drives the error label, the loading label and whether the timer or resend area
    // can be seen.
    val otpState by viewModel.otpStateFlow.collectAsState()

    // States other than loading, loaded and ErrorState2 draw nothing here, though the bottom sheet
    // and overlay below are still composed.
    when (val screenState = viewModel.getScreenState()) {
        is LoadingState -> {
            ScreenContent(type = ScreenType.LOGIN_SCREEN)
        }

        is LoadedState -> {
            // Keyed on the loading flag, each change invalidates the host view so it is redrawn.
            LaunchedEffect(viewModel._loading.value) {
                view.invalidate()
            }

            // Falls back to ColorDecoder.beige10 when there is no model or it carries no bgColor.
            val backgroundColorStr = content?.bgColor ?: ColorDecoder.beige10

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .applyColor(backgroundColorStr)
            ) {
                // The column fills the whole Box, so the bottom-aligned Box added later is drawn
                // over its lower part.
                Column(modifier = Modifier.fillMaxSize()) {
                    // Header composable
                    content?.header?.let {
                        renderHeader(it, onClick = ClickActionDispatcher(viewModel, context, 0))
                    }

                    // Horizontal padding of 24 is scaled through widthDp, so it follows the same
                    // sizing as the rest of the screen.
                    Column(
                        modifier = Modifier
                            .padding(start = 24.0.widthDp, end = 24.0.widthDp)
                    ) {
                        val layoutConfig = content?.body?.layout
                        val layoutType = layoutConfig?.layoutConfig?.layoutType

                        content?.body?.title?.let {
                            renderText(it)
                            Spacer(modifier = Modifier.height(4.0.heightDp))
                        }

                        // Only MOBILE_NUMBER and OTP_LAYOUT draw a body; any other result leaves
                        // just the title.
                        when (LayoutType.getType(layoutType)) {

                            LayoutType.MOBILE_NUMBER -> {
                                content?.body?.subtitle?.let {
                                    renderText(it)
                                    Spacer(modifier = Modifier.height(24.0.heightDp))
                                }

                                layoutConfig?.mobileNumber?.let {
                                    // Phone Number Field
                                    Row {
                                        it.countryPickerButton?.let {
                                            // This runs on every composition of the row, so the
                                            // picker model and the phone prefix are refreshed each
                                            // time; a picker with no title gives an empty prefix.
                                            setCountryPickerModel(countryPickerModel, it)
                                            viewModel.setPhonePrefix(it.title?.text ?: "")
                                            renderCountryPickerButton(it,
                                                onClick = { picker ->
                                                    picker.clickAction?.let(ClickActionDispatcher(viewModel, context, 4))
                                                }
                                            )
                                        }
                                        // Later checks overwrite earlier ones, so precedence runs
                                        // NONE, MAX_LIMIT_REACH, INVALID, EMPTY. For example, a
                                        // submitting, invalid entry with no digits ends as EMPTY,
                                        // while a submitting entry that is still valid stays
                                        // MAX_LIMIT_REACH.
                                        it.textField?.let { textFieldComponent ->
                                            var errorState = ErrorState.NONE.key
                                            if (viewModel.isSubmitting)
                                                errorState = ErrorState.MAX_LIMIT_REACH.key
                                            if (!viewModel._validState.value) {
                                                errorState = ErrorState.INVALID.key
                                                if (viewModel.getPhoneDigits().isEmpty())
                                                    errorState = ErrorState.EMPTY.key
                                            }

                                            // With no error only showError is turned off;
                                            // otherwise the copy also carries the chosen error
                                            // key.
                                            val textFieldData = if (errorState == ErrorState.NONE.key)
                                                textFieldComponent.copy(showError = false)
                                            else
                                                textFieldComponent.copy(errorState = errorState, showError = true)

                                            // An 8-unit gap separates the country picker from the
                                            // text field.
                                            Spacer(modifier = Modifier.width(8.0.heightDp))

                                            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {

                                                // Each edit stores the digits and recomputes the
                                                // button state, so the footer's continue button
                                                // follows the input as it is typed.
                                                TextField(
                                                    model = textFieldData,
                                                    onTextChanged = {
                                                        viewModel._phoneDigits.value = it; viewModel.updateButtonState()
                                                    }
                                                )

                                            }
                                        }
                                    }
                                }

                            }

                            // The code layout shows the number already entered, the code input, an
                            // error line, and either the countdown or the resend button.
                            LayoutType.OTP_LAYOUT -> {
                                content?.body?.subtitle?.let {
                                    // The subtitle is followed by the entered phone number
                                    renderText(
                                        it.copy(
                                            text = it.text + " " + viewModel._phonePrefix.value + " " + viewModel.getPhoneDigits()
                                        )
                                    )
                                    Spacer(modifier = Modifier.height(24.0.heightDp))
                                }
                                layoutConfig?.otpLayout?.otp?.let {
                                    // The input gets the current OTP state along with a dispatcher
                                    // for its actions.
                                    OtpInput(it, otpState, ClickActionDispatcher(viewModel, context, 5))
                                    Spacer(modifier = Modifier.height(16.0.heightDp))
                                }
                                // Each error state swaps the errorLabel's text for its matching
                                // label, or a fixed fallback when that label is null; Failure
                                // always uses fixed text, and nothing is shown when errorLabel is
                                // absent.
                                layoutConfig?.otpLayout?.let { otpLayout ->
                                    when (otpState) {
                                        OtpVerificationState.Incorrect -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = otpLayout.labels.incorrectOtp ?: "Incorrect OTP"))
                                                Spacer(modifier = Modifier.height(16.0.heightDp))
                                            }
                                        }

                                        OtpVerificationState.LimitExceeded -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = otpLayout.labels.maxLimitOtp ?: "Too many wrong attempts"))
                                                Spacer(modifier = Modifier.height(16.0.heightDp))
                                            }
                                        }

                                        OtpVerificationState.MaxResendLimitExceeded -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = otpLayout.labels.maxResendLimit ?: "Too many resend attempts"))
                                                Spacer(modifier = Modifier.height(16.0.heightDp))
                                            }
                                        }

                                        OtpVerificationState.ExpiredUserInputCode -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = otpLayout.labels.otpExpired ?: "OTP has expired. Please resend OTP"))
                                                Spacer(modifier = Modifier.height(16.0.heightDp))
                                            }
                                        }

                                        OtpVerificationState.Failure -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = "Failed to verify OTP"))
                                                Spacer(modifier = Modifier.height(16.0.heightDp))
                                            }
                                        }

                                        else -> {

                                        }
                                    }

                                    // Hide the timer/resend area while verifying or once resending is no longer allowed
                                    val alpha: Float
                                    val enabled: Boolean
                                    // Verifying shows the loading label and hides and disables the
                                    // resend area; MaxResendLimitExceeded hides and disables it;
                                    // every other state shows it and enables it.
                                    if (otpState == OtpVerificationState.Verifying) {
                                        otpLayout.loadingLabel?.let {
                                            renderText(it)
                                        }
                                        alpha = 0f
                                        enabled = false
                                    } else if (otpState != OtpVerificationState.MaxResendLimitExceeded) {
                                        alpha = 1f
                                        enabled = true
                                    } else {
                                        alpha = 0f
                                        enabled = false
                                    }

                                    // An alpha of 0 only makes the Box invisible; it keeps its
                                    // space and still receives touches, which is why the resend
                                    // click checks enabled itself.
                                    Box(modifier = Modifier.alpha(alpha)) {
                                        // The countdown shows until it ends and then the resend
                                        // button appears. A permitted resend clears the flag, so
                                        // the countdown is composed again before the action is
                                        // dispatched.
                                        if (!timerFinished.value) {
                                            otpLayout.timer?.let {
                                                TimerView(it, onTimerEnd = {
                                                    timerFinished.value = true
                                                })
                                            }
                                        } else {
                                            otpLayout.resendButton?.let {
                                                renderButton(it, onClick = {
                                                    if (enabled) { timerFinished.value = false; ClickActionDispatcher(viewModel, context, 7)(it) }
                                                })
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {

                            }
                        }
                    }
                }

                // Aligned to the outer Box's bottom, the label and footer stay pinned to the
                // screen bottom whatever the body's height.
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    Column {
                        content?.body?.bottomLabel?.let {
                            Box(modifier = Modifier.padding(horizontal = 24.0.widthDp)) {
                                // The bottom label gets its own dispatcher for taps on its text.
                                renderText(it, ClickActionDispatcher(viewModel, context, 6))
                            }
                        }

                        Spacer(modifier = Modifier.height(24.0.heightDp))
                        // Continue button
                        val footer = content?.footer
                        if (footer != null) {
                            val button2 = footer.button2
                            // Only button2's state is replaced, taking the view model's button
                            // state as an Int; a null button2 stays null and every other footer
                            // field is kept.
                            val updatedButton = button2?.copy(buttonState = viewModel._buttonState.value.toInt())

                            Footer(footer.copy(button2 = updatedButton),
                                onClick = ClickActionDispatcher(viewModel, context, 8)
                            )
                        }
                    }
                }
            }

            // Show overlay loading spinner if processing
            if (viewModel.isProcessing()) {
                // Composed after the Box, the spinner is drawn on top of the loaded content.
                LoadingIndicator.ComposeContent()
            }
        }

        is ErrorState2 -> {
            // The error component gets the error type and a dispatcher for its actions.
            ErrorStateComponent(screenState.errorType, ClickActionDispatcher(viewModel, context, 3))
        }

        else -> {

        }
    }

    // The sheet and the overlay are composed whatever the screen state, loading and error
    // included.
    showBottomSheet(viewModel)

    LoadingOverlay(viewModel)
}


/**
 * A plain setter, not a composable; the write to MutableState schedules a recomposition of any
 * readers.
 */
fun setCountryPickerModel(
    pickerButton: MutableState<CountryPickerButtonModel?>,
    buttonModel: CountryPickerButtonModel?
) {
    pickerButton.value = buttonModel
}

/**
 * Nothing is drawn while the sheet flag is false or no sheet model is set.
 */
@Composable
fun showBottomSheet(viewModel: LoginViewModel){
    val context = LocalContext.current

    if (viewModel._bottomSheetState.value) {
        // The picked country is built by rendering the keys id, leftText, title and rightText
        // against the result map, in that order, into Country's constructor.
        viewModel._bottomSheet.value?.let { sheetModel ->
            // Dismissing the sheet hides it; its actions go through the click
            // dispatcher.
            BottomSheet(
                sheetModel,
                // A country picked in the sheet comes back in its result map; a null map changes nothing.
                sheetModifier = { _, map, _ ->
                    @Suppress("UNCHECKED_CAST") (map as Map<String, Any?>?)?.let { viewModel.selectedCountry.value = Country(TemplateUtils.render("id", it), TemplateUtils.render("leftText", it), TemplateUtils.render("title", it), TemplateUtils.render("rightText", it)) }
                },
                onDismiss = {
                    viewModel._bottomSheetState.value = false
                },
                onClick = ClickActionDispatcher(viewModel, context, 1)
            )
        }
    }
}

/**
 * slideInVertically and slideOutVertically with an offset equal to the full height make the
 * overlay enter from below the screen and leave downward.
 */
@Composable
fun LoadingOverlay(viewModel: LoginViewModel){
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    // The overlay is shown and hidden by the auxiliary-screen flag that the click handler and its dismiss set.
    AnimatedVisibility(
        visible = viewModel._isAuxiliaryScreenShowing.value,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        // The focus manager and context come from the composition here because the content
        // function takes them as parameters.
        loadingOverlayContent(
            focusManager = focusManager,
            viewModel = viewModel,
            context = context
        )
    }

}

/**
 * The overlay's content: the focus is cleared after each composition, so the keyboard goes down
 * under the overlay, and the view model's auxiliary screen is drawn while it has one.
 */
@Composable
private fun loadingOverlayContent(
    focusManager: FocusManager,
    viewModel: LoginViewModel,
    context: Context
) {
    SideEffect {
        focusManager.clearFocus()
    }
    // When no auxiliary screen is set, the overlay can be visible yet draw nothing; dismissing it
    // clears only the showing flag, not the stored screen.
    viewModel._auxiliaryScreen.value?.let { auxiliaryScreen ->
        showAuxiliaryScreen(
            auxiliaryScreen,
            onDismiss = { viewModel._isAuxiliaryScreenShowing.value = false },
            onClick = ClickActionDispatcher(viewModel, context, 4)
        )
    }
}
