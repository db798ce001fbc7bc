/*
 * Availability result: Available, or NotAvailable carrying a human-readable reason.
 */
package live.hms.video.factories.noisecancellation

sealed class AvailabilityStatus {
    object Available : AvailabilityStatus()
    data class NotAvailable(val reason: String) : AvailabilityStatus()
}
