/*
 * Verifies an OTP by building a request from the phone number, code, session token, device id and
 * deeplink parameters, then sending it through the login API. It returns a Kotlin Result. On
 * success the Result pairs the verify-OTP payload with the raw response. A failed status, a null
 * body or a thrown exception yields a failure instead.
 */
package app.remote.calls

import app.location.TrackingUtils
import com.renvobex.juleo.network.inputParams.VerifyOtpRequest
import retrofit2.Response
import android.util.Log

suspend fun verifyOtpContinuation(
    phoneNumber: String,
    deeplinkParams: String,
    otpCode: String,
    sessionToken: String,
    deviceId: String,
    repository: LoginRepository
): Result<Pair<Any, Response<*>>> {
    return try {
        val request = VerifyOtpRequest(
            userInputCode = otpCode,
            deviceId = deviceId,
            preAuthSessionId = sessionToken,
            phoneNumber = phoneNumber,
            deeplinkParams = deeplinkParams
        )
        val result = repository.userApi.verifyOtp(request)
        val body = result.body()
        val tracking = body?.response?.trackingData
        TrackingUtils.track(tracking)
        if (result.isSuccessful && body != null) {
            Log.i("LoginRepository", "otp verification success")
            // The !! throws when the inner payload is missing, and the catch below turns that into
            // a failure.
            Result.success(Pair(body.response?.verifyOtpResponse!!, result))
        } else {
            Log.e("LoginRepository", "failed to verifyOtp: ${result.code()}")
            Result.failure(Exception("Failed to verify OTP: ${result.errorBody()?.string()}"))
        }
    } catch (e: Exception) {
        Log.e("LoginRepository", "exception in verifyOtp: ${e.message}")
        Result.failure(e)
    }
}
