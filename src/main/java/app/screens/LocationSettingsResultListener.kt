/*
 * Failure listener for a Google Play services task. When the failure is a ResolvableApiException,
 * it wraps the exception's resolution in an IntentSenderRequest and launches it through the given
 * launcher, so the user can change the location settings. The outcome arrives in the launcher's
 * own result callback.
 */
package app.screens

import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener

class LocationSettingsResultListener(val locationSettingsLauncher: ActivityResultLauncher<IntentSenderRequest>, val flag: Int): OnFailureListener {
    override fun onFailure(exception: Exception) {
        // The when has only an else branch, so every flag value takes the same path.
        when (flag) {
            else -> {
                // Exceptions of any other type are not acted on.
                if (exception is ResolvableApiException) {
                    try {
                        val intentSenderRequest: IntentSenderRequest = IntentSenderRequest
                            .Builder((exception as ResolvableApiException).resolution)
                            .build()
                        locationSettingsLauncher.launch(intentSenderRequest)
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // Ignore the error.
                    }
                }
            }
        }
    }
}
