/*
 * Starts the bump with bumpId and the given coordinates through the bump API. A 2xx reply returns
 * the whole ApiResponse body as Success. Other replies become Error with the HTTP code and
 * message, and exceptions become Error holding them.
 */
package app.remote.calls

import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.InitiateBumpRequest

class InitiateBump(
    private val bumpId: String,
    private val latitude: Double,
    private val longitude: Double,
    private val repository: BumpRepository
) {
    suspend operator fun invoke(): JuleoResult<ApiResponse?> {
        try {

            val initiateBumpResponse = repository.bumpApi.initiateBump(
                InitiateBumpRequest (
                    bumpId,
                    latitude,
                    longitude
                )
            )

            val statusCode = initiateBumpResponse.raw()
            val responseData = initiateBumpResponse.body()

            // The tracking data is handed on before the status check, so this runs whatever the
            // status code is.
            TrackingUtils.track(responseData?.response?.trackingData)

            if (statusCode.isSuccessful) {
                // The Success value can still be null when a 2xx reply has no body.
                return JuleoResult.Success(initiateBumpResponse.body())
            } else {
                return JuleoResult.Error(errorCode = statusCode.code, errorMessage = statusCode.message)
            }

        } catch (e: Exception) {
            return JuleoResult.Error(exception = e)
        }
    }
}
