package app.screens

import android.content.Context
import android.content.IntentSender.SendIntentException
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.navigation.ScreenViewModel
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task

internal class LocationSettingsCheck(private val vm: ScreenViewModel, private val context: Context, private val resultCallback: ActivityResultLauncher<IntentSenderRequest>) {

    /**
     * Does nothing unless a location permission check is pending, so repeated calls after success
     * are no-ops.
     */
    fun check() {
        if (vm.locationPermissionPending) {
            val priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
            // Requested update interval in milliseconds: 10000 means one update every 10 seconds.
            val interval =10000L
            val locationRequest = LocationRequest.Builder(priority, interval).build()
            // Build a location settings request that includes the location request
            val locationSettingsRequest =
                LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .build()

            // Use `LocationServices` to check if the settings request can be fulfilled
            val task: Task<LocationSettingsResponse> =
                LocationServices.getSettingsClient(context)
                    .checkLocationSettings(locationSettingsRequest)

            // Pass a callback listener for task success
            task.addOnSuccessListener { response ->
                vm.locationPermissionPending = false
            }

            // Pass a callback listener for task error
            task.addOnFailureListener { exception ->
                // Settings can be fixed by the user: show the resolution dialog
                if (exception is ResolvableApiException){
                    // Launching the resolution can throw if the pending intent is no longer valid;
                    // the check is then dropped and the pending flag stays set.
                    try {
                        val intentSenderRequest = IntentSenderRequest.Builder(exception.resolution).build()
                        // The user's choice arrives through resultCallback, not in this listener.
                        resultCallback.launch(intentSenderRequest)
                    } catch (sendEx: SendIntentException) {
                        // Ignore the error
                    }
                }
            }
        }
    }
}
