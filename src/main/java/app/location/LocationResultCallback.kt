/*
 * Location callback that completes a waiting coroutine with the first batch it receives, takes the
 * newest location in that batch, and then unregisters itself from the client.
 */
package app.location

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class LocationResultCallback(
    val client: FusedLocationProviderClient,
    val continuation: CancellableContinuation<Location?>
) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        try {
            val mainLocation = locationResult.locations.run {
                // Locations in a result run from oldest to newest, so the last entry is the
                // newest; an empty list resumes with null.
                if (isEmpty()) null else get(size - 1)
            }
            // Only the first result is needed, so stop listening right away.
            client.removeLocationUpdates(this)
            // Skips resuming once the continuation is cancelled, such as by a timeout.
            if (continuation.isActive) {
                continuation.resume(mainLocation)
            }
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }
    }
}
