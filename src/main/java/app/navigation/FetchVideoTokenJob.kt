package app.navigation

import kotlinx.coroutines.suspendCancellableCoroutine
import live.hms.video.error.HMSException
import live.hms.video.sdk.HMSTokenListener
import live.hms.video.signal.init.TokenRequest
import kotlin.coroutines.resume

class FetchVideoTokenJob(
    private val viewModel: VideoCallViewModel
) {
    /**
     * Suspends until the token callback resumes it.
     */
    suspend fun run(): String = suspendCancellableCoroutine<String> { continuation ->
        val sdk = viewModel.hmsSdk ?: return@suspendCancellableCoroutine
        val code = viewModel.videoCallModel?.roomCode ?: ""
        sdk.getAuthTokenByRoomCode(TokenRequest(code), null, object : HMSTokenListener {
            // Errors only raise a notification and never resume, leaving the caller suspended.
            override fun onError(error: HMSException) {
                viewModel.onError(error)
            }

            override fun onTokenSuccess(token: String) {
                continuation.resume(token)
            }
        })
    }
}
