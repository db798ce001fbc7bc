/*
 * Frames a map camera around two points: the target in onChange and the device's current location.
 * When both hasCurrentLocation and the model's showCurrLocation are true, it first asks requestMap
 * for a location and stores any non-null result in currentLocation. It then animates the camera to
 * bounds that contain both points.
 */
package app.ui.actions

import androidx.compose.runtime.MutableState
import app.ui.screens.requestMap
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.renvobex.juleo.models.dataModels.action.MapModel
import kotlinx.coroutines.CoroutineScope

class MapFitBoundsAction(
    private val mapModel: MapModel,
    private val locationClient: FusedLocationProviderClient,
    private val hasCurrentLocation: MutableState<Boolean>,
    private val currentLocation: MutableState<LatLng?>,
    private val onChange: LatLng?,
    private val cameraPositionState: CameraPositionState?
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        if (hasCurrentLocation.value && mapModel.showCurrLocation) {
            // A null location from the callback leaves the stored currentLocation as it was.
            requestMap(locationClient) {
                it?.let {
                    currentLocation.value = it
                }
            }
        }

        // Calculate bounds from the marker and the current location
        val current = currentLocation.value
        // If any of the three values is missing, the camera stays where it is.
        if (current != null && onChange != null && cameraPositionState != null) {
            val bounds = LatLngBounds.builder()
                .include(onChange)
                .include(current)
                .build()
            // The bounds get 200 pixels of padding on each side.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200)
            cameraPositionState.animate(cameraUpdate, Int.MAX_VALUE)
        }
    }
}
