package live.hms.video.factories.noisecancellation

import org.webrtc.AudioProcessingFactory

/**
 * Defines the interface for noise cancellation implementations.
 *
 * This interface provides methods to manage and retrieve noise cancellation functionalities.
 */
interface NoiseCancellation {
    /**
     * Indicates whether noise cancellation is enabled.
     *
     * This property allows getting the current noise cancellation state and setting it.
     */
    var noiseCancellationEnabled: Boolean

    /**
     * Retrieves the [AudioProcessingFactory] instance responsible for handling noise cancellation.
     *
     * @param initialState The desired initial state of noise cancellation, either enabled or disabled.
     * @return An instance of [AudioProcessingFactory], or null if noise cancellation is not loaded.
     */
    fun getAudioProcessingFactory(initialState: Boolean) : AudioProcessingFactory?

    /**
     * Retrieves the tag used for logging noise cancellation related messages.
     *
     * This property returns a string tag for identifying log messages originating from
     * the noise cancellation implementation.
     */
    val ncLogTag : String
        get() = "HmsNoiseCancellation"
}
