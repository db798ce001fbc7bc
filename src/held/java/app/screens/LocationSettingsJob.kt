package app.screens

import android.content.Context
import app.navigation.QuestionnaireViewModel
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient

class LocationSettingsJob(
    viewModel: QuestionnaireViewModel,
    context: Context,
    permissionLauncherCopy: d.h_2
) {
    private val viewModel = viewModel
    private val context = context
    private val permissionLauncherCopy = permissionLauncherCopy
    
    fun run(){
        // Only checks device location settings after permission was denied; success and failure
        // are handled by the two listeners.
        if (this.viewModel.permissionDenied.value as Boolean) {
            // Balanced power accuracy with a 10000 ms (10 s) interval is the request the settings
            // check is made against.
            val request: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L).build()
            val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder().addLocationRequest(request)
            val settingsClient: SettingsClient = LocationServices.getSettingsClient(this.context)
            val responseTask = settingsClient.checkLocationSettings(builder.build())
            val applySelectionEffects = LocationSettingsSuccessHandler(this.viewModel, this.context)
            responseTask.addOnSuccessListener(applySelectionEffects)
            responseTask.addOnFailureListener(LocationSettingsFailureListener(this.permissionLauncherCopy))
        }
    }
}
