package live.hms.video.factories.noisecancellation

import android.content.Context
import java.io.InputStream

/**
 * Provides information about the status of noise cancellation in the application.
 */
class NoiseCancellationStatusChecker(
    context: Context,
    private val isFlagEnabled : () -> Boolean,
    private val isEnabledFromTemplate: () -> Boolean
) {
    private val modelPath = "hms/"

    private val modelName = "100ms_noise_cancellation_model"

    /**
     * Computed once on first access by listing the asset folder; later asset changes are not seen.
     */
    val libraryPresent : Boolean by lazy {
        return@lazy context.resources.assets.list(modelPath)?.contains(modelName) ?: false
    }

    private fun enabledFromDashboardInternal() = isFlagEnabled() && isEnabledFromTemplate()

    /**
     * True whenever Krisp is unavailable, so WebRTC's own suppression is used only as the
     * fallback.
     */
    fun enableWebrtcNoiseSuppression() : Boolean =
        !isNoiseCancellationAvailable().let { it == AvailabilityStatus.Available }

    /**
     * Checks if noise cancellation is enabled from the dashboard.
     *
     * @return `true` if both the feature flag and the template enable it, `false` otherwise.
     */
    fun enabledFromDashboard() : Boolean = enabledFromDashboardInternal()

    fun getModelStream(context: Context) : InputStream {
        // Concatenates to the path that libraryPresent checked; opening throws if the asset is
        // missing.
        return context.resources.assets.open("$modelPath$modelName")
    }

    /**
     * Checks if noise cancellation is available (enabled and library present).
     *
     * @return [AvailabilityStatus.Available] if noise cancellation is available,
     * otherwise [AvailabilityStatus.NotAvailable] with the reason.
     */
    fun isNoiseCancellationAvailable(): AvailabilityStatus {
        return when {
            // The missing library is reported before the dashboard state, so it takes precedence
            // as the reason.
            !libraryPresent -> AvailabilityStatus.NotAvailable("Add the import for live.100ms:hms-noise-cancellation-android:\$version to enable noise cancellation.")
            else -> when (enabledFromDashboardInternal()) {
                true -> AvailabilityStatus.Available
                false -> AvailabilityStatus.NotAvailable("Noise Cancellation is disabled in the 100ms dashboard. Enable it there to turn it on.")
            }
        }
    }
}
