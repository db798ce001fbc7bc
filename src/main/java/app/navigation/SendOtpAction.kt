/*
 * Sends an OTP request for the login view model's phone number and maps the reply status onto view
 * model state. The request reuses lastRequestedPath and lastScreenType as the device and pre-auth
 * session ids. An OK reply writes the new ids back into them, so a later resend carries the latest
 * values.
 */
package app.navigation

import android.util.Log
import app.network.ApiKeyType
import app.network.EnumValueLookup
import app.upload.ToastMessage
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import com.renvobex.juleo.network.inputParams.SendOtpRequest

class SendOtpAction(
    private val viewModel: LoginViewModel,
    private val model: ClickActionModel?,
) {

    suspend fun run() {
        // The phone number is the prefix and the digits joined by one space; for example, prefix
        // "+91" and digits "9876543210" give "+91 9876543210".
        val sendOtpRequest = SendOtpRequest(
            phoneNo = viewModel._phonePrefix.value + " " + viewModel.getPhoneDigits(),
            deviceId = viewModel.lastRequestedPath,
            preAuthSessionId = viewModel.lastScreenType
        )
        val resultApiResponseObject = viewModel.helper.sendOtp(sendOtpRequest)
        if(resultApiResponseObject.isSuccess){
            val response = resultApiResponseObject.getOrThrow()
            val enumStatus = EnumValueLookup.fromValue(response?.status ?: "")
            // On any successful call the button is re-enabled before the status is examined,
            // whatever that status is.
            viewModel.setButtonState(ButtonState.ENABLED)
            when(enumStatus){
                ApiKeyType.OK -> {
                    viewModel._otpState.value = OtpVerificationState.Default
                    viewModel.submitting = false
                    viewModel.lastRequestedPath = response?.deviceId
                    viewModel.lastScreenType = response?.preAuthSessionId
                    Log.i(viewModel.tag,"OTP sent. deviceId: ${viewModel.lastRequestedPath}")
                 model?.navigateToScreen?.let {
                     viewModel.navigateToScreen(it)
                 }
                }
                ApiKeyType.MAX_OTP_LIMIT_REACHED -> {
                    viewModel.submitting = true
                    viewModel._otpState.value = OtpVerificationState.MaxResendLimitExceeded
                }
                // An invalid number and a general error both just mark the input invalid. Unlisted
                // statuses change nothing beyond the button.
                ApiKeyType.INVALID_MOBILE_NUMBER -> {
                    viewModel._validState.value = false
                }
                ApiKeyType.GENERAL_ERROR -> {
                    viewModel._validState.value = false
                }
                else -> {}
            }
        }
        // This check is separate from the success branch. A failed Result has no value, so only
        // this block runs for it: it logs the error, posts a toast and re-enables the button.
        resultApiResponseObject.exceptionOrNull()?.let {
            Log.e(viewModel.tag, "Error sending OTP: ${it.localizedMessage}")
            viewModel._events.postValue(ToastMessage("Error sending OTP. Please try again."))
            viewModel.setButtonState(ButtonState.ENABLED)
        }

    }
}
