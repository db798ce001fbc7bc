/*
 * Joins the video call room at most once per view model. It builds an HMS SDK instance, gets an
 * auth token, and calls join with the view model as the update listener, so the view model's
 * onJoin or onError callbacks run next. Without a room code the token comes from videoCallModel.
 * With a room code, FetchVideoTokenJob fetches it on the IO dispatcher, and the model's token is
 * used if that fetch throws.
 */
package app.navigation

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.models.HMSConfig

suspend fun VideoCallViewModel.VideoCallJoinCoroutine(context: Context) {
    if (isCallStarted.value) {
        return
    }
    // The flag is set before any suspending token work, so a second call made while this one is
    // suspended returns at the guard above.
    isCallStarted.value = true
    hmsSdk = HMSSDK.Builder(context).build()
    val userName = videoCallModel?.userName ?: ""
    val authToken: String = (if (videoCallModel?.roomCode == null) {
        when {
            videoCallModel?.authToken != null -> {
                Log.d(logTag, "Using existing authToken")
                videoCallModel?.authToken ?: ""
            }

            else -> {
                Log.e(logTag, "No room code or auth token available")
                showError("Something went wrong")
                return
            }
        }
    } else {
        try {
            withContext(Dispatchers.IO) {
                FetchVideoTokenJob(this@VideoCallJoinCoroutine).run()
            }
        } catch (e: Exception) {
            Log.e(logTag, "Failed to get auth token by room code: ${e.message}")
            // Fallback to token from server response if available
            when {
                videoCallModel?.authToken != null -> {
                    videoCallModel?.authToken ?: ""
                }

                else -> {
                    Log.e(logTag, "No fallback auth token available")
                    showError("Something went wrong")
                    return
                }
            }
        }
    })
    hmsConfig = HMSConfig(userName, authToken)
    Log.d(logTag, "call started")
    // The view model is both the target of this extension and the listener, so SDK callbacks
    // arrive in the overrides of VideoCallViewModel.
    hmsSdk?.join(hmsConfig, this@VideoCallJoinCoroutine)
}
