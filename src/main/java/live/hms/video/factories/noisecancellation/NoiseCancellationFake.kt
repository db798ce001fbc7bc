/*
 * No-op noise cancellation: it supplies no audio processing factory and always reports itself
 * disabled, logging a warning on each request or attempted change. The two flags are used only in
 * that warning.
 */
package live.hms.video.factories.noisecancellation

import android.util.Log
import org.webrtc.AudioProcessingFactory

class NoiseCancellationFake(val libraryPresent: Boolean, val enabledFromDashboard: Boolean) : NoiseCancellation {
    override fun getAudioProcessingFactory(initialState: Boolean): AudioProcessingFactory? {
        Log.w(ncLogTag, "Noise Cancellation not loaded. Library added: $libraryPresent, Enabled from dashboard $enabledFromDashboard")
        return null
    }

    override var noiseCancellationEnabled: Boolean
        get() = false
        set(value) {
            Log.w(ncLogTag, "Ignored because noise cancellation is disabled")
        }

}
