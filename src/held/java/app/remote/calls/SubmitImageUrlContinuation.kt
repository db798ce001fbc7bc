package app.remote.calls

import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.SubmitImageUrlRequest
import app.location.TrackingUtils

/**
 * Returns JuleoResult.Error, never throws, for both failed calls and exceptions.
 */
suspend fun submitImageUrlContinuation(imageUrl: String, dataSource: ImageRemoteSource): JuleoResult<Any?> {
    return try {
        val request = SubmitImageUrlRequest(imageUrl)
        val result = dataSource.imageUrlApi.submitImageUrl(request)
        // Tracking is processed whatever the outcome, before checking success.
        val tracking = result.b?.response?.trackingData
        TrackingUtils.processTrackingData(tracking)
        if (result.a.c()) {
            // Success may carry a null body, since result.b is not checked here.
            JuleoResult.Success(result.b)
        } else {
            JuleoResult.Error(code = result.a.d, message = result.a.c)
        }
    } catch (e: Exception) {
        JuleoResult.Error(exception = e)
    }
}
