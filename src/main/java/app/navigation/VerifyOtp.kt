package app.navigation

import android.content.Context
import android.util.Log
import app.location.AnalyticsTracker
import app.navigation2.NavigationEvent
import app.notify.FcmTokenSubmitter
import app.remote.calls.verifyOtpContinuation
import com.renvobex.juleo.models.dataModels.components.OtpVerificationState
import com.renvobex.juleo.models.dataModels.remote.VerifyOtpResponse
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Verifies the entered code against the session and device ids that the last send returned, then
 * publishes the outcome through the OTP state; a verified user goes back to the splash screen,
 * which picks the next screen. The loading and processing flags are cleared in every case.
 */
suspend fun LoginViewModel.VerifyOtp(context: Context, otp: String) {
    val result = verifyOtpContinuation(
        phoneNumber = _phonePrefix.value + " " + getPhoneDigits(),
        deeplinkParams = "",
        otpCode = otp,
        sessionToken = lastScreenType ?: "",
        deviceId = lastRequestedPath ?: "",
        repository = helper
    )
    val status = (result.getOrNull()?.first as VerifyOtpResponse?)?.status
    Log.i(tag, "OTP verification status: $status")
    _otpState.value = when {
        result.isFailure -> OtpVerificationState.Failure
        status == "OK" -> OtpVerificationState.Success
        status == "INCORRECT_USER_INPUT_CODE_ERROR" -> OtpVerificationState.Incorrect
        status == "EXPIRED_USER_INPUT_CODE_ERROR" -> OtpVerificationState.ExpiredUserInputCode
        else -> OtpVerificationState.Failure
    }
    setLoading(false)
    _isProcessing.value = false
    if (_otpState.value == OtpVerificationState.Success) {
        // The session comes in the verify response's headers; the splash reads it from the preferences.
        result.getOrNull()?.second?.headers()?.let { AnalyticsTracker.setPreference("KEY_ACCESS_TOKEN", it["St-Access-Token"]); AnalyticsTracker.setPreference("KEY_REFRESH_TOKEN", it["St-Refresh-Token"]) }
        _dialogEvent.value = NavigationEvent(ScreenType.SPLASH_SCREEN.route)
        // The push token FCM issued before sign-in (kept as "FCM_TOKEN") goes to the server now; not tied to this screen's scope.
        CoroutineScope(Dispatchers.IO).launch { FcmTokenSubmitter.submitFcmToken() }
    }
}
