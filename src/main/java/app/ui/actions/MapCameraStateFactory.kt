package app.ui.actions

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.MarkerState

/**
 * Creates the map state for [latLng]: variant 0 a camera state zoomed onto it,
 * any other variant a marker state placed on it.
 */
class MapCameraStateFactory(
    private val latLng: LatLng,
    private val variant: Int
) : () -> Any {
    /**
     * Variant 0 centres at zoom 10; any other value yields a marker, so callers must cast the
     * result accordingly.
     */
    override fun invoke(): Any = when (variant) {
        0 -> CameraPositionState().apply {
            position = CameraPosition.fromLatLngZoom(latLng, 10.0f)
        }
        else -> MarkerState(latLng)
    }
}
