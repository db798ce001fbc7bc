package app.screens

import android.content.Context
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.common.api.ResolvableApiException
import kotlinx.coroutines.CoroutineScope

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.location.LocationSettingsRequest

import app.navigation.LoungeViewModel

class LocationSettingsCheckCoroutine(
    @JvmField val viewModel: LoungeViewModel,
    @JvmField val context: Context,
    @JvmField val resultLauncher: ActivityResultLauncher<IntentSenderRequest>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Settings are only checked once the location permission is flagged as granted.
        if (viewModel.permissionGranted.value) {
            // Balanced power accuracy with a 10 second interval.
            val locationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L).build()
            val settingsRequestBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            val settingsClient = LocationServices.getSettingsClient(context)
            val task = settingsClient.checkLocationSettings(settingsRequestBuilder.build())
            // Success passes control back through the view model and context; failure goes to the
            // launcher, which can ask the user to change settings.
            task.addOnSuccessListener {
                viewModel.runPermissionAction(context)
            }
            task.addOnFailureListener { exception ->
                // Only a resolvable failure can be fixed by the user: the resolution dialog is
                // shown and its result arrives through the launcher.
                if (exception is ResolvableApiException) {
                    try {
                        resultLauncher.launch(IntentSenderRequest.Builder(exception.resolution).build())
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // The pending intent is no longer valid; the check is dropped.
                    }
                }
            }
        }
    }
}
