/*
 * Turns the callback-based fused location API into a suspend call: await registers a
 * LocationResultCallback on the main looper and suspends until that callback, a failed
 * registration or a thrown exception resumes the continuation.
 */
package app.location

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

class LocationUpdateAwaiter(
    private val client: FusedLocationProviderClient, private val request: LocationRequest
) {

    suspend fun await(): Location? = suspendCancellableCoroutine { continuation ->
        val callback = LocationResultCallback(client, continuation)
        try {
            client
                .requestLocationUpdates(
                    request, callback, Looper.getMainLooper()
                )
                .addOnFailureListener { e ->
                    if (continuation.isActive) {
                        continuation.resumeWithException(e)
                    }
                }
            // If the caller is cancelled, for example by a timeout, the callback is unregistered
            // so updates stop.
            continuation.invokeOnCancellation { client.removeLocationUpdates(callback) }
        } catch (e: Exception) {
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }
    }

}
