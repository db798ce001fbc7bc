/*
 * Posts an audio URL with its session id through rapidFireApi and forwards any tracking data in
 * the reply to TrackingUtils. It then maps the outcome to a JuleoResult: Success carrying the body
 * on a 2xx status, Error with the code and message otherwise, or Error with the exception if
 * anything throws.
 */
package app.remote.calls

import android.util.Log

import app.location.TrackingUtils

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.SubmitRapidFireUrlRequest

/**
 * Submit an audio url to the server
 * @param audioUrl The audio url
 * @param rapidFireSessionId The rapid fire session id
 * @return The result of the api call
 */
internal suspend fun ActionRepository.submitAudioRapidFireUrl(audioUrl: String, rapidFireSessionId: String): JuleoResult<ApiResponse?> {

    return try {
        // The session id is sent in the questionIds field.
        val request = SubmitRapidFireUrlRequest(
            url = audioUrl,
            questionIds = rapidFireSessionId
        )


        val result = rapidFireApi.submitAudioUrl(
            request
        )


        // This runs before the status check, so it also runs on failures, where Retrofit's body()
        // is null.
        TrackingUtils.track(result.body()?.response?.trackingData)

        val responseStatus = result.raw()
        val statusCode = responseStatus.code

        // isSuccessful covers 200 to 299, so a 204 yields Success with a null body.
        if (responseStatus.isSuccessful) {
            Log.i(tag, "API success in submitAudioRapidFireUrl : $statusCode")
            JuleoResult.Success(result.body())
        } else {
            Log.e(tag, "API failure in submitAudioRapidFireUrl : $statusCode")
            JuleoResult.Error(errorCode = statusCode, errorMessage = responseStatus.message)
        }
    } catch (e: Exception) {
        Log.e(tag, "Exception caught in submitAudioRapidFireUrl : ${e.message}")
        JuleoResult.Error(exception = e)
    }
}
