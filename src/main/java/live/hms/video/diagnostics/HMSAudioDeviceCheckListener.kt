/*
 * Receives audio device check results: optional level updates, then success or an error.
 */
package live.hms.video.diagnostics

import live.hms.video.error.HMSException

interface HMSAudioDeviceCheckListener {
    fun onAudioLevelChanged(level: Int) {
        // by default do nothing
    }
    fun onSuccess()
    fun onError(error: HMSException)
}
