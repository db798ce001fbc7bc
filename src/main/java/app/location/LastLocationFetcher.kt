/*
 * Gets one fused location fix by registering a balanced-power request through
 * LocationUpdateAwaiter and waiting at most ten seconds; a timeout or any exception yields null.
 */
package app.location

import android.content.Context
import android.location.Location
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.withTimeoutOrNull

class LastLocationFetcher(private val context: Context) {
    suspend fun fetch(): Location? {
        val provider = LocationServices.getFusedLocationProviderClient(context)
        // The 10000 ms interval and zero minimum interval only shape the request, because just the
        // first delivered result is used.
        val request = LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L)
            .setMinUpdateIntervalMillis(0L)
            .build()

        try {
            return withTimeoutOrNull(10000L) {
                LocationUpdateAwaiter(
                    client = provider,
                    request = request,
                ).await()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
