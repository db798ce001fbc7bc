/*
 * Submits the responseFields map to the verification API, together with verificationId and
 * verificationToken. Tracking data from the reply goes to TrackingUtils before the status check. A
 * 2xx reply then returns the body as Success, and any other status returns Error with the HTTP
 * code and message. Exceptions become Error holding them.
 */
package app.remote.calls

import android.util.Log
import app.location.TrackingUtils
import app.verification.VerificationRepository
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.VerificationParams

class PostVerificationResponse(
    private val verificationId: String,
    private val responseFields:Map<String, String>,
    private val verificationToken: String,
    private val repository: VerificationRepository
){
    suspend operator fun invoke(): JuleoResult<ApiResponse?> {
        return try {
            val response = repository.verificationApi.submitVerificationData(
                VerificationParams(verificationId, responseFields, verificationToken)
            )

            val statusCode = response.raw()
            val responseData = response.body()
            TrackingUtils.track(responseData?.response?.trackingData)

            if(statusCode.isSuccessful){
                Log.i(repository.tag, "Verification response submitted successfully ${response.body()}")
                JuleoResult.Success(response.body())
            }else{
                Log.e (repository.tag, "Failed to  post Verification response")
                // For example, a 403 reply gives errorCode 403 and its status message, with no
                // exception attached.
                JuleoResult.Error(errorCode = statusCode.code, errorMessage = statusCode.message)
            }
        }catch (e: Exception){
            Log.e(repository.tag, "Exception occurred while posting Verification response. ${e.message}")
            JuleoResult.Error(exception = e)
        }
    }
}
