package app.verification

import app.network.ServiceProvider
import app.network.api.VerificationApi
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

/**
 * Data source for identity verification: the SDK config and the submitted result
 * (PostVerificationResponse).
 */
class VerificationRepository {
    val tag = VerificationRepository::class.simpleName
    val verificationApi: VerificationApi by lazy { ServiceProvider.verificationApi() as VerificationApi }

    /** The config comes in response.apiData.verificationConfig, or an action to run instead. */
    suspend fun getVerificationData(): JuleoResult<ApiResponse?> {
        return try {
            val response = verificationApi.getVerificationConfig()
            TrackingUtils.track(response.body()?.response?.trackingData)
            if (response.isSuccessful) {
                JuleoResult.Success(response.body())
            } else {
                JuleoResult.Error(errorCode = response.code(), errorMessage = response.message())
            }
        } catch (e: Exception) {
            JuleoResult.Error(exception = e)
        }
    }
}
