/*
 * Renders one video track on a WebRTC surface that draws with the shared EGL context, and hands
 * attaching, removing and resizing the track to a track manager. Touch gestures go to a zoom-pan
 * manager, and the matrix it reports is stored on a custom drawer that multiplies it into each
 * frame's texture matrix. Leaving the window removes the track, and bitmap capture uses either the
 * local track or a renderer frame listener.
 */
package live.hms.videoview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import kotlin.math.abs
import live.hms.video.media.tracks.HMSLocalVideoTrack
import live.hms.video.media.tracks.HMSRemoteVideoTrack
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.sdk.HmsVideoFrameListener
import live.hms.video.utils.SharedEglContext
import live.hms.videoview.common.VideoTrackManager
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

/**
 * Video view used to render video tracks
 */
class HMSVideoView : SurfaceViewRenderer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Starts null, so the first setScalingType call always reaches the renderer.
     */
    private var currentScalingType: RendererCommon.ScalingType? = null

    /**
     * Used to draw and remove video tracks
     */
    private val videoTrackManager by lazy {
        // Built on first use with callbacks that return this view, init the renderer on the shared
        // EGL context with translationDrawer, release it, and clear the image.
        VideoTrackManager(
            { this },
            { init(SharedEglContext.context, it, EglBase.CONFIG_PLAIN, translationDrawer) },
            { release() },
            { clearImage() })
    }

    /**
     * Manages zoom and pan of the video view.
     */
    // Draws frames with the zoom/pan matrix applied to their texture coordinates.
    private val translationDrawer = object : GlRectDrawer() {
        // Null until a zoom-pan matrix arrives; while it is null, frames are drawn untransformed.
        var translation: FloatArray? = null

        // Returns texMatrix times translation in a new 16-float array, so the caller's matrix is
        // left unchanged; with no translation, the original matrix is passed through.
        private fun transformed(texMatrix: FloatArray): FloatArray {
            val t = translation ?: return texMatrix
            return FloatArray(16).also { android.opengl.Matrix.multiplyMM(it, 0, texMatrix, 0, t, 0) }
        }

        // The OES, RGB and YUV draw paths all apply the same transform before delegating to
        // GlRectDrawer.
        override fun drawOes(oesTextureId: Int, texMatrix: FloatArray, frameWidth: Int, frameHeight: Int, viewportX: Int, viewportY: Int, viewportWidth: Int, viewportHeight: Int) =
            super.drawOes(oesTextureId, transformed(texMatrix), frameWidth, frameHeight, viewportX, viewportY, viewportWidth, viewportHeight)

        override fun drawRgb(textureId: Int, texMatrix: FloatArray, frameWidth: Int, frameHeight: Int, viewportX: Int, viewportY: Int, viewportWidth: Int, viewportHeight: Int) =
            super.drawRgb(textureId, transformed(texMatrix), frameWidth, frameHeight, viewportX, viewportY, viewportWidth, viewportHeight)

        override fun drawYuv(yuvTextures: IntArray, texMatrix: FloatArray, frameWidth: Int, frameHeight: Int, viewportX: Int, viewportY: Int, viewportWidth: Int, viewportHeight: Int) =
            super.drawYuv(yuvTextures, transformed(texMatrix), frameWidth, frameHeight, viewportX, viewportY, viewportWidth, viewportHeight)
    }

    private fun setTranslationMatrix(matrix: Matrix) {
        // Converts the 3x3 android.graphics.Matrix into the 16-float GL matrix form that the
        // drawer multiplies with.
        translationDrawer.translation = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(matrix)
    }

    private val zoomPanManager by lazy {
        // Each matrix the zoom-pan manager reports replaces the drawer's translation, which is
        // used from the next drawn frame on.
        ZoomPanManager(context, object : ZoomPanManager.ZoomPanCallBack {
            override fun onMatrixUpdate(translationMatrix: Matrix) {
                setTranslationMatrix(translationMatrix)
            }
        })
    }

    val track: HMSVideoTrack?
        get() = videoTrackManager.currentTrack

    /**
     * Takes a capture of the current track. Local tracks are captured at their max publish resolution.
     */
    fun captureBitmap(onBitmap: (Bitmap?) -> Unit, scale: Float = 1f) {
        // Local tracks ignore scale and use the track's own max-resolution capture; any other
        // case, including no track, registers a renderer frame listener at the given scale.
        track.let {
            if (it is HMSLocalVideoTrack) {
                it.captureImageAtMaxPublishResolution(object : HmsVideoFrameListener {
                    override fun onFrameCaptured(bitmap: Bitmap) {
                        onBitmap(bitmap)
                    }
                })
            } else {
                addFrameListener(object : EglRenderer.FrameListener {
                    override fun onFrame(bitmap: Bitmap?) {
                        onBitmap(bitmap)
                        // Removal is posted to the main looper instead of being done inside
                        // onFrame, so the listener is dropped after the frame it delivered.
                        Handler(Looper.getMainLooper()).post {
                            removeFrameListener(this)
                        }
                    }
                }, scale)
            }
        }

    }

    fun addTrack(track: HMSVideoTrack) {
        if(track is HMSRemoteVideoTrack)
            Log.i("HMSVIDEOVIEW", "TRACK%%TRACK ADDED trackID: " + track.trackId + " ssrc:" + track.ssrc + " ");
        videoTrackManager.addTrack(track)
    }

    /**
     * @param enable - the video view to be drawn zoomed in and panned
     */
    fun enableZoomAndPan(enable: Boolean) {
        // Sets the renderer's frame-rate reduction before toggling zoom and pan.
        setFpsReduction(60F)
        zoomPanManager.enableZoomAndPan(enable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window removes the track through the track manager.
        removeTrack()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Width and height come from the layout bounds; for example, left 0 and right 1080 give a
        // width of 1080.
        videoTrackManager.onSizeChanged(abs(left - right), abs(top - bottom))
    }

    /**
     * Passes the measured size on to the zoom and pan handling
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Gives the zoom-pan manager the view's current width and height after measuring, as its
        // container bounds.
        zoomPanManager.setContainerSize(width, height)
    }

    /**
     * Detect panning when the video view is displayed zoomed in.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Gestures the zoom-pan manager takes are consumed here; all others go to the renderer's
        // default handling.
        return if (zoomPanManager.shouldInterceptGesture(event)) {
            true
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * Remove any tracks displayed and any listeners attached to them.
     */
    fun removeTrack() {
        // The track is read before removal so that the log names the track being removed.
        val currentTrack = track
        if(currentTrack is HMSRemoteVideoTrack)
            Log.i("HMSVIDEOVIEW", "TRACK%%TRACK remove trackID: " + currentTrack.trackId + " ssrc:" + currentTrack.ssrc + " ");
        videoTrackManager.removeTrack()
    }

    /**
     * Set a listener to listen for video resolution change events and when first frame is
     * rendered on the screen for the current track
     */
    fun addVideoViewStateChangeListener(videoViewStateChangeListener: VideoViewStateChangeListener?) {
        // Replaces any earlier listener; passing null stores null.
        videoTrackManager.videoViewStateChangeListener = videoViewStateChangeListener
    }

    fun disableAutoSimulcastLayerSelect(disable: Boolean) {
        videoTrackManager.disableAutoSimulcastLayerSelect(disable)
    }

    override fun setScalingType(scalingType: RendererCommon.ScalingType) {
        // Repeated calls with the same type skip the renderer call.
        if (scalingType != currentScalingType) {
            super.setScalingType(scalingType)
            currentScalingType = scalingType
        }
    }

}
