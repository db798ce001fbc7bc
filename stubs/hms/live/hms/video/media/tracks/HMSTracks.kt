// Stand-in for the 100ms live-video SDK core (live.hms.video.media.tracks), which no registry serves:
// audio and video tracks that can be muted, with the sinks a renderer attaches.
package live.hms.video.media.tracks

import android.graphics.Bitmap
import live.hms.video.media.settings.HMSLayer
import live.hms.video.sdk.HmsVideoFrameListener
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSink

open class HMSTrack(val trackId: String) {
    var isMute: Boolean = false
        internal set

    /** Called with the track after each mute change; the SDK reports it to its listener. */
    internal var onMuteChanged: ((HMSTrack) -> Unit)? = null

    open fun setMute(mute: Boolean) {
        if (isMute == mute) return
        isMute = mute
        onMuteChanged?.invoke(this)
    }
}

open class HMSAudioTrack(trackId: String) : HMSTrack(trackId)

class HMSLocalAudioTrack(trackId: String) : HMSAudioTrack(trackId)

open class HMSVideoTrack(trackId: String) : HMSTrack(trackId) {
    internal val sinks = mutableListOf<VideoSink>()
    fun addSink(sink: VideoSink) { sinks.add(sink) }
    fun removeSink(sink: VideoSink) { sinks.remove(sink) }
}

/** A camera: [start] and [stop] begin and end capture. */
class HMSCameraCapturer {
    var isCapturing = false
        private set
    fun start() { isCapturing = true }
    fun stop() { isCapturing = false }
}

class HMSLocalVideoTrack(trackId: String) : HMSVideoTrack(trackId) {
    val capturer = HMSCameraCapturer()
    /** Helper of the camera's texture frames; null while nothing is captured. */
    var textureHelper: SurfaceTextureHelper? = null
        internal set
    fun stopCapturing() = capturer.stop()

    /** Without a camera frame there is nothing to capture, so the listener is not called. */
    fun captureImageAtMaxPublishResolution(listener: HmsVideoFrameListener) {
        lastFrame?.let { listener.onFrameCaptured(it) }
    }
    internal var lastFrame: Bitmap? = null
}

data class HMSResolution(val width: Int, val height: Int)

data class HMSSimulcastLayerDefinition(val layer: HMSLayer, val resolution: HMSResolution)

class HMSRemoteVideoTrack(trackId: String, val ssrc: Long = 0L) : HMSVideoTrack(trackId) {
    var layer: HMSLayer = HMSLayer.HIGH
        private set
    val layerDefinition: List<HMSSimulcastLayerDefinition> = emptyList()
    fun setLayer(layer: HMSLayer) { this.layer = layer }
    internal fun addSinkInternal(sink: VideoSink, layer: HMSLayer) {
        this.layer = layer
        addSink(sink)
    }
}
