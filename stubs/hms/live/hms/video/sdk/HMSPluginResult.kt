// Stand-in for the 100ms live-video SDK core (live.hms.video.sdk.HMSPluginResultListener,
// ProcessTimeVariables), which no registry serves: where a plugin hands back processed frames.
package live.hms.video.sdk

import org.webrtc.VideoFrame

interface HMSPluginResultListener {
    fun onOutputResult(frame: VideoFrame)
    fun onTimeTaken(processTime: ProcessTimeVariables)
}

/** Time the last processed frame took, shared by the plugins. */
object ProcessTimeVariables {
    var timeTakenWithoutML: Long = 0
    var timeTakenByML: Long = 0
}
