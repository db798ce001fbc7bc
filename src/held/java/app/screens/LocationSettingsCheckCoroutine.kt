package app.screens

import android.content.Context

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

import app.navigation.LoungeViewModel

class LocationSettingsCheckCoroutine(
    @JvmField val `$viewModel`: LoungeViewModel,
    @JvmField val `$context`: Context,
    @JvmField val `$resultLauncher`: d.h_2
) : suspend (f9.G_2) -> Unit {
    override suspend fun invoke(p1: f9.G_2) {
        // Settings are only checked when location permission is flagged as denied.
        if (`$viewModel`.permissionDenied.value) {
            // Priority 102 with a 10 second interval.
            val locationRequest = LocationRequest.Builder(102, 10000L).build()
            val settingsRequestBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            val settingsClient = LocationServices.getSettingsClient(`$context`)
            val task = settingsClient.checkLocationSettings(settingsRequestBuilder.build())
            // Success passes control back through the view model and context; failure goes to the
            // launcher, which can ask the user to change settings.
            task.addOnSuccessListener(
                SuccessListenerAdapter(
                    ViewModelContextLambda(`$viewModel`, `$context`, 10),
                    1
                )
            )
            task.addOnFailureListener(FailureListenerAdapter(`$resultLauncher`, 1))
        }
    }
}
