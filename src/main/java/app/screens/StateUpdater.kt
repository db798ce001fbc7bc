/*
 * Writes each received value into a shared state after a conversion chosen by type: 0 stores it as
 * is, 1 to 3 turn a Location into a LatLng, 4 stores a new copy of a Configuration, and any other
 * type casts it to a nullable list.
 */
package app.screens

import android.content.res.Configuration
import android.location.Location
import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.model.LatLng

class StateUpdater(val state: MutableState<Any?>, val type: Int) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (type) {
            0 -> state.value = it
            1 -> state.value = (it as Location).let { location -> LatLng(location.latitude, location.longitude) }
            2 -> state.value = (it as Location).let { loc -> LatLng(loc.latitude, loc.longitude) }
            3 -> state.value = (it as Location).let { loc -> LatLng(loc.latitude, loc.longitude) }
            4 -> state.value = Configuration(it as Configuration)
            else -> state.value = it as List<*>?
        }
    }
}
