package app.screens

import android.content.Context
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.common.api.ResolvableApiException
import app.navigation.QuestionnaireViewModel
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient

class LocationSettingsJob(
    viewModel: QuestionnaireViewModel,
    context: Context,
    permissionLauncherCopy: ActivityResultLauncher<IntentSenderRequest>
) {
    private val viewModel = viewModel
    private val context = context
    private val permissionLauncherCopy = permissionLauncherCopy
    
    fun run(){
        // Only checks device location settings once the location permission is granted; success
        // and failure are handled by the two listeners.
        if (this.viewModel.locationPermissionGranted.value) {
            // Balanced power accuracy with a 10000 ms (10 s) interval is the request the settings
            // check is made against.
            val request: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L).build()
            val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder().addLocationRequest(request)
            val settingsClient: SettingsClient = LocationServices.getSettingsClient(this.context)
            val responseTask = settingsClient.checkLocationSettings(builder.build())
            // Settings that already allow the request continue the permission flow.
            responseTask.addOnSuccessListener { this.viewModel.onPermissionPositive(this.context) }
            // Only a resolvable failure can be fixed by the user: the resolution dialog is shown
            // and its result arrives through the launcher.
            responseTask.addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    try {
                        this.permissionLauncherCopy.launch(IntentSenderRequest.Builder(exception.resolution).build())
                    } catch (sendEx: IntentSender.SendIntentException) {
                        // The pending intent is no longer valid; the check is dropped.
                    }
                }
            }
        }
    }
}
