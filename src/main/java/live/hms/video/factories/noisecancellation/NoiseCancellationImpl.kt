/*
 * Wraps a Krisp processor that holds the on/off state; getAudioProcessingFactory applies the
 * initial state, then returns the processor as the factory.
 */
package live.hms.video.factories.noisecancellation

import android.util.Log
import org.webrtc.AudioProcessingFactory
import org.webrtc.KrispAudioProcessingImpl

class NoiseCancellationImpl(private val krisp: KrispAudioProcessingImpl, private val isNoiseCancellationFlagEnabled: () -> Boolean) : NoiseCancellation {
    override fun getAudioProcessingFactory(initialState: Boolean) : AudioProcessingFactory {
        Log.d(ncLogTag, "Noise Cancellation Loaded!, initial state $initialState, dashboard ${isNoiseCancellationFlagEnabled()}")
        noiseCancellationEnabled = initialState
        return krisp
    }

    /**
     * Setting true still disables Krisp when the dashboard check returns false, so the getter then
     * reads false.
     */
    override var noiseCancellationEnabled : Boolean
        get() = !krisp.IsKrispDisabled()
        set(value) = krisp.KrispDisable(!value || !isNoiseCancellationFlagEnabled())
}
