/*
 * Suspends until the video SDK returns an auth token for the view model's room code, turning the
 * SDK's callback listener into a coroutine result. The token becomes the return value, and an SDK
 * error is passed to the view model's onError before it is thrown to the caller.
 */
package app.navigation

import kotlinx.coroutines.suspendCancellableCoroutine
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSTokenListener
import live.hms.video.signal.init.TokenRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FetchVideoTokenJob(
    private val viewModel: VideoCallViewModel
) {
    suspend fun run(): String = suspendCancellableCoroutine<String> { continuation ->
        val sdk = viewModel.hmsSdk ?: return@suspendCancellableCoroutine
        // A missing call model or room code falls back to an empty code, which is still sent.
        val code = viewModel.videoCallModel?.roomCode ?: ""
        sdk.getAuthTokenByRoomCode(TokenRequest(code), null, object : HMSTokenListener {
            // Errors raise a notification and resume the caller with the error.
            override fun onError(error: HMSException) {
                viewModel.onError(error)
                continuation.resumeWithException(error)
            }

            override fun onTokenSuccess(token: String) {
                continuation.resume(token)
            }
        })
    }
}
