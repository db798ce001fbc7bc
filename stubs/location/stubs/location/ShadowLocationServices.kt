// Stand-in for the device's position under Robolectric (test source root stubs/location): Play services' fused
// location and settings clients, which have no location service behind them here, answer with a fixed position
// and location switched on. A Robolectric shadow of LocationServices; the app build keeps the real Play services.
package stubs.location

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The device's position: Play services' fused location and settings clients (absent under
 * Robolectric) answer with [location] and location switched on.
 */
@Implements(LocationServices::class)
class ShadowLocationServices {
    companion object {
        val location = Location("fused").apply { latitude = 12.9716; longitude = 77.5946 }

        private inline fun <reified T> client(crossinline answer: (String, Array<Any?>) -> Any?): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: emptyArray()) } as T

        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient = client { name, args ->
            val callback = args.getOrNull(1) as? LocationCallback
            if (name == "requestLocationUpdates" && callback != null) {
                Handler(args[2] as Looper).post { callback.onLocationResult(LocationResult.create(listOf(location))) }
            }
            Tasks.forResult<Void>(null)
        }

        @JvmStatic @Implementation
        fun getSettingsClient(context: Context): SettingsClient = client { _, _ ->
            Tasks.forResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, null)))
        }
    }
}
