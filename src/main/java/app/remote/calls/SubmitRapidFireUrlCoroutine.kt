package app.remote.calls

import app.location.TrackingUtils

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.SubmitRapidFireUrlRequest

/**
 * Submit a rapid fire url to the server
 * @param rapidFireUrl The rapid fire url
 * @param rapidFireSessionId The rapid fire session id
 * @return The result of the api call
 */
internal suspend fun ActionRepository.submitRapidFireUrl(rapidFireUrl: String, rapidFireSessionId: String): JuleoResult<ApiResponse?> {

    return try {
        val request = SubmitRapidFireUrlRequest(
            url = rapidFireUrl,
            questionIds = rapidFireSessionId
        )


        val result = rapidFireApi.submitRapidFireUrl(
            request
        )


        TrackingUtils.track(result.body()?.response?.trackingData)

        // The raw response gives the HTTP code and message used when the status is not successful.
        val responseStatus = result.raw()

        if (responseStatus.isSuccessful) {
            JuleoResult.Success(result.body())
        } else {
            JuleoResult.Error(errorCode = responseStatus.code, errorMessage = responseStatus.message)
        }
    } catch (e: Exception) {
        // Unlike the audio variant, nothing is logged here; the cause is only returned.
        JuleoResult.Error(exception = e)
    }
}
