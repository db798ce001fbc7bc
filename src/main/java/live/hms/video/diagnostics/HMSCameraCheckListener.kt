package live.hms.video.diagnostics

import live.hms.video.error.HMSException
import live.hms.video.media.tracks.HMSVideoTrack

/**
 * Receives camera check outcomes: the captured video track, or an error.
 */
interface HMSCameraCheckListener {
    fun onVideoTrack(track: HMSVideoTrack)
    fun onError(error: HMSException)
}
