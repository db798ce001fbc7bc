package live.hms.video.factories.noisecancellation

import android.content.Context

/**
 * Defines the interface for a factory that creates [NoiseCancellation] instances.
 */
interface NoiseCancellationFactory {

    /**
     * Creates a [NoiseCancellation] instance. This method is expected to load the krisp model from the library assets and load the model.
     *
     * @param context The [Context] used for loading resources.
     * @return A [NoiseCancellation] instance.
     */
    fun jniLoad(context: Context) : NoiseCancellation
}
