package live.hms.videoview.common

import android.os.Handler
import android.os.Looper
import kotlin.math.abs
import live.hms.video.media.settings.HMSLayer
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSRemoteVideoTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.videoview.ResolutionChangeListener
import live.hms.videoview.VideoViewStateChangeListener
import org.webrtc.RendererCommon
import org.webrtc.VideoSink

/**
 * Binds one video track at a time to the sink from attachedVideoSink and, for remote tracks, picks
 * the simulcast layer whose area is closest to the view size.
 */
class VideoTrackManager(

    val attachedVideoSink : () ->  VideoSink,

    val initRenderer : (RendererCommon.RendererEvents) -> Unit,

    // Called from removeTrack() to release the renderer once it was initialised.
    val releaseRenderer : () -> Unit,

    // Gets called when addTrack(clearFrameOnUnbind = true) replaces a bound track.
    val clearFrame :  () -> Unit,

    val enableAutoSimulcast : Boolean = true



): RendererCommon.RendererEvents {
    private var isInitialised: Boolean = false

    private var pendingTrackUpdate: Boolean = false

    var currentTrack: HMSVideoTrack? = null
        private set


    private var resolutionChangeListener: ResolutionChangeListener? = null

    internal var videoViewStateChangeListener: VideoViewStateChangeListener? = null

    private var currentWidth:Int = -1
    private var currentHeight:Int = -1

    private var isAutoSimulcastEnabled: Boolean = enableAutoSimulcast

    fun addTrack(track: HMSVideoTrack?, clearFrameOnUnbind: Boolean = false) {
        safeInit()

        // A remote track with the same id but a different ssrc is rebound rather than skipped.
        if (track is HMSRemoteVideoTrack && track.trackId == currentTrack?.trackId) {
            if (track.ssrc == (currentTrack as? HMSRemoteVideoTrack)?.ssrc){
                // Already bound to this track
                return
            }
        }

        if (track is HMSLocalVideoTrack && currentTrack is HMSLocalVideoTrack && track.trackId == currentTrack?.trackId) {
            // Already bound to this track
            return
        }

        val current = currentTrack
        if (current != null) {
            if (current != null) {
                unbind(current)
            }
            if (clearFrameOnUnbind) {
                clearFrame()
            }
        }

        if (track != null) {
            bind(track = track)
        }

    }

    /**
     * NOTE:
     *     Internal to the SDK and should not be used by the customer.
     *
     * This disables automatically choosing a layer based on the resolution of the surface on which
     * this track is being rendered.
     */
    internal fun disableAutoSimulcastLayerSelect(disabled: Boolean) {
        this.isAutoSimulcastEnabled = !disabled
        dispatchAutoSimulcastLayerUpdate()
    }


    internal fun onSizeChanged(w: Int, h: Int) {
        // Only a real change of size triggers a layer update.
        if (currentWidth != w || currentHeight != h) {
            currentWidth = w
            currentHeight = h

            // Properties updated. After this we should readjust the simulcast layer for remote
            // tracks.
            dispatchAutoSimulcastLayerUpdate()
        }
    }

    internal fun removeTrack() {
        val current = currentTrack
        if (current == null) {
            safeRelease()
        } else {
            unbind(current)
            // Unbinds before releasing so the track stops delivering frames to the sink first.
            safeRelease()
        }
    }

    /**
     * Initialises the renderer once; later calls do nothing until safeRelease resets the flag.
     */
    private fun safeInit() {
        if (!isInitialised) {
            initRenderer(this)
            isInitialised = true
        }
    }

    private fun safeRelease() {
        if (isInitialised) {
            releaseRenderer()
            isInitialised = false
        }
    }

    private fun dispatchAutoSimulcastLayerUpdate() {
        if (!isAutoSimulcastEnabled) return


        // The flag stays set until updateSimulcastLayer consumes it, so repeated size changes
        // before that add no further layer updates.
        if (pendingTrackUpdate) {
            // We've already submitted a task to update.
            return
        }

        val currentTrack = currentTrack
        // With no track bound, the flag is left set so the next bind picks a layer for the current
        // size.
        if (currentTrack == null) {
            pendingTrackUpdate = true
        } else if (currentTrack is HMSRemoteVideoTrack) {

            pendingTrackUpdate = true

            // Update the layer for the track if required
            (currentTrack as? HMSRemoteVideoTrack)?.let { track ->
                updateSimulcastLayer(track, true)
            }
        }
    }

    private fun bind(track: HMSVideoTrack) {
        // Pick the simulcast layer without applying it; it is handed to the sink instead.
        val layer = updateSimulcastLayer(track, false)


        when (track) {
            is HMSRemoteVideoTrack -> {
                track.addSinkInternal(attachedVideoSink(), layer = layer ?: track.layer)
            }
            is HMSLocalVideoTrack -> {
                track.addSink(attachedVideoSink())
            }
        }

        // Set after adding the sink so currentTrack only names a track that is actually bound.
        currentTrack = track
    }

    private fun updateSimulcastLayer(
        track: HMSVideoTrack, applyLayer: Boolean
    ): HMSLayer? {
        var layer: HMSLayer? = null
        if (pendingTrackUpdate && isAutoSimulcastEnabled && track is HMSRemoteVideoTrack) {
            // Find the layer which is closest in resolution to this view.
            layer = pickTheClosestLayerBasedOnResolution(
                track, currentWidth, currentHeight
            )
            if (layer != null && applyLayer) {
                track.setLayer(layer = layer)
            }
            pendingTrackUpdate = false
        }
        return layer
    }

    private fun unbind(track: HMSVideoTrack) {
        track.removeSink(attachedVideoSink())
        // Cleared here so a later addTrack of the same track binds again.
        currentTrack = null
    }


    /**
     * Renderer events may arrive off the main thread; listeners are always called on the main
     * looper.
     */
    override fun onFirstFrameRendered() {
        Handler(Looper.getMainLooper()).post {
            videoViewStateChangeListener?.onFirstFrameRendered()
        }
    }


    override fun onFrameResolutionChanged(outWidth: Int, outHeight: Int, rotationDegree: Int) {
        Handler(Looper.getMainLooper()).post {
            videoViewStateChangeListener?.onResolutionChange(outWidth, outHeight)
        }
    }


    private fun pickTheClosestLayerBasedOnResolution(
        track: HMSRemoteVideoTrack, w: Int, h: Int
    ): HMSLayer? {
        // No layer definitions, nothing to pick from.
        if (track.layerDefinition.isNullOrEmpty()) return null

        // Pick the layer whose area is closest to the view's area.
        val desiredArea = w * h
        // Starts from the last definition, but any layer yields a delta below Int.MAX_VALUE, so
        // the loop always replaces it.
        var closestDef = track.layerDefinition[track.layerDefinition.size - 1]
        var closestAreaDelta = Int.MAX_VALUE

        for (layerDef in track.layerDefinition) {
            val area = layerDef.resolution.width * layerDef.resolution.height
            val areaDelta = abs(desiredArea - area)
            // Strict comparison keeps the earlier definition when two deltas tie.
            if (areaDelta < closestAreaDelta) {
                closestDef = layerDef
                closestAreaDelta = areaDelta
            }
        }

        return closestDef.layer
    }

}
