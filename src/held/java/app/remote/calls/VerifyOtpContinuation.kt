package app.remote.calls

import app.location.TrackingUtils
import com.renvobex.juleo.network.inputParams.VerifyOtpRequest
import Y9.N_2
import android.util.Log

/**
 * Wraps the OTP verification call in a Result, turning a failed call or a thrown exception into
 * Result.failure instead of propagating it.
 */
suspend fun verifyOtpContinuation(
    phoneNumber: String,
    countryCode: String,
    otpCode: String,
    sessionToken: String,
    deviceId: String,
    repository: LoginRepository
): Result<Pair<Any, N_2<*>>> {
    return try {
        val request = VerifyOtpRequest(
            phoneNumber,
            countryCode,
            otpCode,
            sessionToken,
            deviceId
        )
        val result = repository.userApi.verifyOtp(request)
        // Tracking data is processed before the success check, so it is handled on failed
        // responses too.
        val tracking = result.b?.response?.trackingData
        TrackingUtils.processTrackingData(tracking)
        if (result.a.c() && result.b != null) {
            Log.i("LoginRepository", "otp verification success")
            // Throws if the response lacks verifyOtpResponse; the catch below turns that into
            // Result.failure.
            Result.success(Pair(result.b.response?.verifyOtpResponse!!, result))
        } else {
            Log.e("LoginRepository", "failed to verifyOtp: ${result.c}")
            Result.failure(Exception("Failed to verify OTP: ${result.c?.d()}"))
        }
    } catch (e: Exception) {
        Log.e("LoginRepository", "exception in verifyOtp: ${e.message}")
        Result.failure(e)
    }
}
