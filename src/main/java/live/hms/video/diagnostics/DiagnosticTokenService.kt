/*
 * Fetches a diagnostic room token over HTTP and turns OkHttp's asynchronous callback into a
 * suspending call. getDiagnosticRoomToken builds a request, enqueues it on the shared client, and
 * completes a CompletableDeferred from the callback; the caller stays suspended in await until the
 * callback runs. A network failure, any non-200 status and a JSON parsing failure each complete
 * the deferred exceptionally, so await rethrows the matching ErrorFactory error to the caller.
 */
package live.hms.video.diagnostics

import java.io.IOException
import kotlinx.coroutines.CompletableDeferred
import live.hms.video.diagnostics.models.DiagnosticTokenResponse
import live.hms.video.error.ErrorFactory
import live.hms.video.factories.OkHttpFactory
import live.hms.video.utils.GsonUtils
import live.hms.video.utils.HMSLogger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

object DiagnosticTokenService {

    private const val TAG = "GetDiagnosticTokenService"

    /**
     * The region is added as a query parameter only when it is non-null and non-empty; a null or
     * empty region uses the base endpoint.
     */
    private fun makeDiagnosticTokenRequest(region: String?, roomId: String?): Request {
        val url = if (!region.isNullOrEmpty()) {
            "https://api.video-sdk.example/v2/diagnostics/token?region=$region"
        } else {
            "https://api.video-sdk.example/v2/diagnostics/token"
        }

        val request = Request.Builder()
            .url(url)
            .addHeader("Accept-Type", "application/json")
            .build()

        HMSLogger.d(TAG, "Request to get diagnostic token: $request")

        return request
    }

    /**
     * Suspends until the callback settles the deferred, then either returns the parsed response or
     * throws the error stored by completeExceptionally.
     */
    suspend fun getDiagnosticRoomToken(region: String?, roomId: String?): DiagnosticTokenResponse {
        val apiRequest = makeDiagnosticTokenRequest(region, roomId)
        val defer = CompletableDeferred<DiagnosticTokenResponse>()
        // enqueue runs the call on OkHttp's own threads, so the callbacks below run off the
        // caller's thread and reach the caller only through the deferred.
        OkHttpFactory.getClient().newCall(apiRequest).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                HMSLogger.e(TAG, e.message.toString(), e)
                val error = ErrorFactory.APIErrors.EndpointUnreachable(
                    ErrorFactory.Action.DIAGNOSTICS,
                    e.message ?: "",
                    e
                )
                defer.completeExceptionally(error)
            }

            override fun onResponse(call: Call, response: Response) {
                HMSLogger.d(TAG, "response=$response")
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // fails with HTTPError and the body is never read.
                if (response.code != 200) {
                    defer.completeExceptionally(
                        ErrorFactory.APIErrors.HTTPError(
                            response.code,
                            ErrorFactory.Action.DIAGNOSTICS,
                            "Received ${response.message}"
                        )
                    )
                    return
                }
                // A missing body becomes an empty string, so the parse below always gets a
                // non-null string.
                val body = response.body?.string().orEmpty()
                try {
                    // This local shadows the OkHttp response parameter, so from here on response
                    // means the parsed DiagnosticTokenResponse.
                    val response = GsonUtils.gson.fromJson(
                        body,
                        DiagnosticTokenResponse::class.java
                    )
                    HMSLogger.d(TAG, "Response :: $response")
                    defer.complete(response)
                } catch (ex: Exception) {
                    val error = ErrorFactory.GenericErrors.JsonParsingFailed(
                        ErrorFactory.Action.DIAGNOSTICS,
                        body,
                        ex.message ?: "",
                        ex
                    )
                    HMSLogger.e(TAG, "Diagnostic token Service: ${error.message}", error)
                    defer.completeExceptionally(error)
                }
            }
        })

        return defer.await()
    }
}
