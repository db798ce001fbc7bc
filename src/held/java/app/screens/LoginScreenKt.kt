package app.screens

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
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
import app.bottomsheet.Footer
import app.bottomsheet.renderButton
import app.error.ErrorStateComponent
import app.location.heightDp
import app.location.widthDp
import app.navigation.LoginViewModel
import app.navigation.MotionDetectionViewModel
import app.progress.LoadingIndicator
import app.textfield.ScreenState
import app.textfield.TextField
import app.textfield.renderText
import app.ui.BottomSheet
import app.ui.renderCountryPickerButton
import app.ui.renderHeader
import app.ui.renderOtp
import app.ui.renderTimer
import app.ui.screens.ModalNavigationHost
import app.ui.screens.handleClickAction
import com.renvobex.juleo.models.dataModels.components.CountryPickerButtonModel
import com.renvobex.juleo.models.dataModels.components.ErrorState
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import com.renvobex.juleo.models.dataModels.properties.ColorDecoder
import com.renvobex.juleo.models.dataModels.properties.applyColor
import com.renvobex.juleo.models.dataModels.types.LayoutType
import com.renvobex.juleo.models.dataModels.types.ScreenType

@Composable
fun LoginScreen(
    navController: NavHostController,
    motionViewModel: MotionDetectionViewModel = viewModel(),
    viewModel: LoginViewModel = viewModel()
) {
    val view = LocalView.current
    val context = LocalContext.current

    ModalNavigationHost(navController, viewModel.navigationCommand.value, false, false) {
        viewModel.clearNavigationCommand()
    }

    // Button state is recomputed whenever the dialog state changes.
    LaunchedEffect(viewModel.dialogState()) {
        viewModel.updateButtonState()
    }

    // A new screen response moves the screen to Loaded. This assumes the response that triggers it
    // is present.
    LaunchedEffect(viewModel.screenResponse.value) {
        viewModel.setScreenState(ScreenState.Loaded)
    }
    val content = viewModel.getLoginScreen()

    // Passes the header's left button action to the shared click handler.
    handleClickAction(viewModel.getLoginScreen()?.header?.leftButton?.clickAction) {
        viewModel.handleClick(context, it)
    }

    val countryPickerModel = remember { mutableStateOf<CountryPickerButtonModel?>(null) }

    // Clearing the stored picker model when the selected country changes drops the stale button;
    // the mobile number row sets it again on its next composition.
    LaunchedEffect(viewModel.selectedCountry.value) {
        countryPickerModel.value = null
    }

    val toastModel by viewModel.toastState.observeAsState()

    // This runs in composition, not in an effect, so the toast shows again on any recomposition
    // while the same toast state is held.
    toastModel?.message?.let {
        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
    }

    val otpState by viewModel.otpStateFlow.collectAsState()

    when (val screenState = viewModel.getScreenState()) {
        is ScreenState.Loading -> {
            LoadingScreenContent(screenType = ScreenType.LOGIN_SCREEN)
        }

        is ScreenState.Loaded -> {
            // Forces the host view to redraw when the loading flag toggles.
            LaunchedEffect(viewModel.loading.value) {
                view.invalidate()
            }

            // Falls back to beige when the content has no background color.
            val backgroundColorStr = content?.bgColor ?: ColorDecoder.beige10

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .applyColor(backgroundColorStr)
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // Header composable
                    content?.header?.let {
                        renderHeader(it, onClick = {
                            viewModel.handleClick(context, it)
                        })
                    }

                    Column(
                        modifier = Modifier
                            .padding(start = widthDp(24.0), end = widthDp(24.0))
                    ) {
                        val layoutConfig = content?.body?.layout
                        val layoutType = layoutConfig?.layoutConfig?.layoutType

                        content?.body?.title?.let {
                            renderText(it)
                            Spacer(modifier = Modifier.height(heightDp(4.0)))
                        }

                        // A missing or unknown layout type falls into the empty branch, which
                        // shows only the title.
                        when (LayoutType.getType(layoutType)) {

                            LayoutType.MOBILE_NUMBER -> {
                                content?.body?.subtitle?.let {
                                    renderText(it)
                                    Spacer(modifier = Modifier.height(heightDp(24.0)))
                                }

                                layoutConfig?.mobileNumber?.let {
                                    // Phone Number Field
                                    Row {
                                        it.countryPickerButton?.let {
                                            // Runs during composition on every recomposition, so
                                            // the picker model and phone prefix are re-set from
                                            // the content each time the row is drawn.
                                            setCountryPickerModel(countryPickerModel, it)
                                            // A missing title gives an empty prefix instead of
                                            // leaving the previous one in place.
                                            viewModel.setPhonePrefix(it.title?.text ?: "")
                                            renderCountryPickerButton(it,
                                                onClick = {
                                                    viewModel.handleClick(context, it)
                                                }
                                            )
                                        }
                                        it.textField?.let { textFieldComponent ->
                                            var errorState = ErrorState.NONE.key
                                            // Error precedence is set by assignment order: an
                                            // invalid or empty number replaces the submitting
                                            // error, so MAX_LIMIT_REACH shows only while the
                                            // number is valid.
                                            if (viewModel.isSubmitting)
                                                errorState = ErrorState.MAX_LIMIT_REACH.key
                                            if (!viewModel.validState.value) {
                                                errorState = ErrorState.INVALID.key
                                                // Checked inside the invalid branch, so an empty
                                                // phone number overrides the invalid state and the
                                                // user sees the empty-field error, not the
                                                // invalid-format one.
                                                if (viewModel.getPhoneDigits().isEmpty())
                                                    errorState = ErrorState.EMPTY.key
                                            }

                                            // The error is copied onto the field model on every
                                            // recomposition instead of mutating the model from the
                                            // screen response, so the shared content stays
                                            // unchanged.
                                            val textFieldData = if (errorState == ErrorState.NONE.key)
                                                textFieldComponent.copy(isError = false)
                                            else
                                                textFieldComponent.copy(errorType = errorState, isError = true)

                                            Spacer(modifier = Modifier.width(heightDp(8.0)))

                                            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {

                                                TextField(
                                                    data = textFieldData,
                                                    onChanged = {
                                                        viewModel.validatePhoneNumber()
                                                    }
                                                )

                                            }
                                        }
                                    }
                                }

                            }

                            LayoutType.OTP -> {
                                content?.body?.subtitle?.let {
                                    // The subtitle is followed by the entered phone number
                                    renderText(
                                        it.copy(
                                            text = it.text + " " + viewModel.countryCode.value + " " + viewModel.getPhoneDigits()
                                        )
                                    )
                                    Spacer(modifier = Modifier.height(heightDp(24.0)))
                                }
                                layoutConfig?.otpLayout?.otp?.let {
                                    renderOtp(it, otpState,
                                        onClick = {
                                            viewModel.handleClick(context, it)
                                        }
                                    )
                                    Spacer(modifier = Modifier.height(heightDp(16.0)))
                                }
                                layoutConfig?.otpLayout?.let { otpLayout ->
                                    when (otpState) {
                                        OtpVerificationState.Incorrect -> {
                                            otpLayout.errorLabel?.let {
                                                // Server labels take priority, and the fixed English
                                                // text is used only when the label is missing. No
                                                // message appears at all if the layout has no
                                                // errorLabel.
                                                renderText(it.copy(text = otpLayout.labels.incorrectOtp ?: "Incorrect OTP"))
                                                Spacer(modifier = Modifier.height(heightDp(16.0)))
                                            }
                                        }

                                        OtpVerificationState.LimitExceeded -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = otpLayout.labels.maxLimitOtp ?: "Too many wrong attempts"))
                                                Spacer(modifier = Modifier.height(heightDp(16.0)))
                                            }
                                        }

                                        OtpVerificationState.MaxResendLimitExceeded -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = otpLayout.labels.maxResendLimit ?: "Too many resend attempts"))
                                                Spacer(modifier = Modifier.height(heightDp(16.0)))
                                            }
                                        }

                                        OtpVerificationState.ExpiredUserInputCode -> {
                                            otpLayout.errorLabel?.let {
                                                renderText(it.copy(text = otpLayout.labels.otpExpired ?: "OTP has expired. Please resend OTP"))
                                                Spacer(modifier = Modifier.height(heightDp(16.0)))
                                            }
                                        }

                                        OtpVerificationState.Failure -> {
                                            otpLayout.errorLabel?.let {
                                                // This text never comes from a server label.
                                                renderText(it.copy(text = "Failed to verify OTP"))
                                                Spacer(modifier = Modifier.height(heightDp(16.0)))
                                            }
                                        }

                                        else -> {

                                        }
                                    }

                                    // Hide the timer/resend area while verifying or once resending is no longer allowed
                                    val alpha: Float
                                    val enabled: Boolean
                                    // Verifying takes priority: even after the resend limit is
                                    // hit, the loading label is shown while a verification is in
                                    // flight.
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

                                    // Zero alpha hides the timer or resend button without removing
                                    // it, so the layout keeps its height and nothing below it
                                    // shifts.
                                    Box(modifier = Modifier.alpha(alpha)) {
                                        // The timer and the resend button take turns in the same
                                        // slot: the resend button appears only after the timer
                                        // reports it has finished.
                                        if (!viewModel.isTimerFinished) {
                                            otpLayout.timer?.let {
                                                renderTimer(it, onFinish = {
                                                    viewModel.onTimerFinished()
                                                })
                                            }
                                        } else {
                                            otpLayout.resendButton?.let {
                                                renderButton(it, onClick = {
                                                    if (enabled) viewModel.handleClick(context, it)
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

                // Drawn after the main column inside the same Box, so the bottom label and footer
                // sit on top of the body content when the two overlap.
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    Column {
                        content?.body?.bottomLabel?.let {
                            Box(modifier = Modifier.padding(horizontal = widthDp(24.0))) {
                                renderText(it, onClick = {
                                    viewModel.handleClick(context, it)
                                })
                            }
                        }

                        Spacer(modifier = Modifier.height(heightDp(24.0)))
                        // Continue button
                        val footer = content?.footer
                        if (footer != null) {
                            val button2 = footer.button2
                            // The second footer button's state comes from the view model, not from
                            // the server content, so it follows local validation.
                            val updatedButton = button2?.copy(state = viewModel.buttonState.value.toInt())

                            Footer(footer.copy(button2 = updatedButton),
                                onClick = {
                                    viewModel.handleClick(context, it)
                                }
                            )
                        }
                    }
                }
            }

            // Show overlay loading spinner if processing
            if (viewModel.isProcessing) {
                // Drawn after the content, so it covers the screen while processing.
                LoadingIndicator()
            }
        }

        is ScreenState.Error -> {
            ErrorStateComponent(
                error = screenState.errorType,
                onBackPress = {
                    viewModel.handleClick(context, it)
                })
        }

        else -> {

        }
    }

    // Called after every screen state, so the bottom sheet and loading overlay can appear over
    // loading and error screens too.
    showBottomSheet(viewModel)

    LoadingOverlay(viewModel)
}


/**
 * Plain setter kept outside composition logic; passing null clears the picker model.
 */
fun setCountryPickerModel(
    pickerButton: MutableState<CountryPickerButtonModel?>,
    buttonModel: CountryPickerButtonModel?
) {
    pickerButton.value = buttonModel
}

@Composable
fun showBottomSheet(viewModel: LoginViewModel){
    val context = LocalContext.current

    // Both the visibility flag and a sheet model are needed; if either is missing, nothing is
    // drawn.
    if (viewModel.bottomSheetVisible.value) {
        viewModel.bottomSheet.value?.let { sheetModel ->
            BottomSheet(
                sheetModel,
                onSuccess = {
                    viewModel.setLoading(true)
                },
                onFailure = {
                    viewModel.setLoading(false)
                },
                onClick = { action ->
                    viewModel.handleClick(context, action)
                }
            )
        }
    }
}

@Composable
fun LoadingOverlay(viewModel: LoginViewModel){
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    // The overlay is shown and hidden by the loading flag that the bottom sheet callbacks set.
    AnimatedVisibility(
        visible = viewModel.loading.value,
        enter = g0.O_2.f { it },
        exit = g0.O_2.h { it }
    ) {
        loadingOverlayContent(
            focusManager = focusManager,
            viewModel = viewModel,
            context = context
        )
    }

}
