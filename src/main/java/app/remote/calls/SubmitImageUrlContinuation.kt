/*
 * Posts an image URL through the repository's image API and maps the HTTP response to a
 * JuleoResult. A non-2xx response becomes an Error with its status code and message, and any
 * thrown Exception becomes an Error holding it.
 */
package app.remote.calls

import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.network.inputParams.SubmitImageUrlRequest
import app.location.TrackingUtils

suspend fun submitImageUrlContinuation(imageUrl: String, dataSource: ActionRepository): JuleoResult<ApiResponse?> {
    return try {
        val request = SubmitImageUrlRequest(imageUrl)
        val result = dataSource.imageUrlApi.submitImageUrl(request)
        val tracking = result.body()?.response?.trackingData
        // Tracking is reported before the status check, so it also runs for failed responses.
        TrackingUtils.track(tracking)
        if (result.isSuccessful) {
            // Success may carry a null body, since result.body() is not checked here.
            JuleoResult.Success(result.body())
        } else {
            JuleoResult.Error(errorCode = result.code(), errorMessage = result.message())
        }
    } catch (e: Exception) {
        JuleoResult.Error(exception = e)
    }
}
