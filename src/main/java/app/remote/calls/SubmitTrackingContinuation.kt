/*
 * Submits a URL and submission id to the rapid-fire API inside a coroutine and wraps the outcome
 * in a JuleoResult. Tracking data from the body goes to TrackingUtils.track before the status is
 * checked. A successful status yields Success with the body, any other status yields Error with
 * code and message, and a thrown exception yields Error carrying it.
 */
package app.remote.calls

import app.network.api.RapidFireApi
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.SubmitRapidFireUrlRequest
import kotlinx.coroutines.CoroutineScope
import app.location.TrackingUtils

class SubmitTrackingContinuation(
    private val submittedUrl: String,
    private val submissionId: String,
    private val owner: RapidFireRepository,
) : suspend (CoroutineScope) -> JuleoResult<*> {
    override suspend fun invoke(scope: CoroutineScope): JuleoResult<*> {
        return try {
            val request = SubmitRapidFireUrlRequest(submittedUrl, submissionId)
            val response = (owner.api as RapidFireApi).submitRapidFireUrl(request)
            val body = response.body()
            val rawResponse = response.raw()

            // A null body or missing nested fields give null tracking data, which is still passed
            // to track.
            val trackingData = (body as ApiResponse?)?.response?.trackingData
            TrackingUtils.track(trackingData)
            if (rawResponse.isSuccessful) {
                JuleoResult.Success(response.body())
            } else {
                JuleoResult.Error(errorCode = rawResponse.code, errorMessage = rawResponse.message)
            }
        } catch (e: Exception) {
            JuleoResult.Error(exception = e)
        }
    }
}
