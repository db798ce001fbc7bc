// Stand-in for the 100ms live-video SDK core (live.hms.video.plugin.video), which no registry serves:
// the interface a video plugin (frame transform or analysis) implements.
package live.hms.video.plugin.video

import live.hms.video.sdk.HMSPluginResultListener
import org.webrtc.VideoFrame

enum class HMSVideoPluginType { TRANSFORM, ANALYZE }

interface HMSVideoPlugin {
    val name: String
    suspend fun init()
    fun getPluginType(): HMSVideoPluginType
    fun isSupported(): Boolean
    fun processVideoFrame(inputVideoFrame: VideoFrame, outputListener: HMSPluginResultListener?, skipProcessing: Boolean?)
    fun setKey(key: String) {}
    fun stop()
}
