package live.hms.video.factories.noisecancellation

import android.content.Context
import android.util.Log
import java.io.InputStream
import org.webrtc.KrispAudioProcessingImpl

/**
 * Implementation of the NoiseCancellationFactory interface.
 *
 * @property noiseCancellationStatusChecker used to get the status of the implementation.
 */
class NoiseCancellationFactoryImpl(private val noiseCancellationStatusChecker: NoiseCancellationStatusChecker) :
    NoiseCancellationFactory {
    /**
     * loads Krisp platform independent model.
     *
     * If the library is present, the model is read from the assets and used to initialize
     * the Krisp audio processing. If any exception occurs during these steps, a
     * [NoiseCancellationFake] is returned instead, which provides no noise cancellation.
     */
    override fun jniLoad(context: Context): NoiseCancellation {

        val isLibraryPresent = noiseCancellationStatusChecker.libraryPresent
        val isEnabledFromDashboard = noiseCancellationStatusChecker.enabledFromDashboard()
        Log.d("KrispLoading","Present: Library ${isLibraryPresent}, Dashboard $isEnabledFromDashboard ")

        return if (isLibraryPresent) {
            var inputStream: InputStream? = null
            try {
                inputStream = noiseCancellationStatusChecker.getModelStream(context)
                val model = inputStream.readBytes()
                val krisp = KrispAudioProcessingImpl().apply {
                    KrispInitBlob(model)
                }

                // Passes the dashboard check as a function so it is evaluated on every toggle, not
                // frozen at load time.
                NoiseCancellationImpl(krisp, noiseCancellationStatusChecker::enabledFromDashboard)
            } catch (ex: Exception) {
                // Any failure reading the model or initializing Krisp falls back to a fake
                // reporting both flags true, so its warning does not point at the library or
                // dashboard.
                NoiseCancellationFake(true, true)
            } finally {
                // Closed on success and failure alike; the stream is not needed once the bytes are
                // read.
                inputStream?.close()
            }
        } else {
            // Only reached when the model asset is absent, so libraryPresent here is always false.
            NoiseCancellationFake(isLibraryPresent, isEnabledFromDashboard)
        }
    }
}
