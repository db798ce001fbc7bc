/*
 * Runs each video frame through a caller-supplied bitmap transform and turns the result back into
 * a WebRTC frame. processVideoFrame converts the frame to a Bitmap, ensures a texture buffer of
 * matching size, calls the update listener, then posts the texture upload and YUV conversion to
 * the surface texture helper's thread. All instances share the one texture name kept in the
 * companion object.
 */
package live.hms.video.plugin.video.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Build

import java.util.concurrent.ConcurrentLinkedDeque

import live.hms.video.plugin.video.HMSVideoPlugin
import live.hms.video.plugin.video.HMSVideoPluginType
import live.hms.video.sdk.HMSPluginResultListener
import live.hms.video.sdk.HMSSDK
import live.hms.video.sdk.ProcessTimeVariables
import live.hms.video.utils.HMSLogger
import live.hms.video.utils.YuvFrame

import org.webrtc.SurfaceTextureHelper
import org.webrtc.TextureBufferImpl
import org.webrtc.VideoFrame
import org.webrtc.YuvConverter

internal class HMSBitmapPlugin(
    val hmsSDK: HMSSDK,
    val hmsBitmapUpdateListener: HMSBitmapUpdateListener
) : HMSVideoPlugin {

    private var outputListener: HMSPluginResultListener? = null

    private val yuvConverter = YuvConverter()

    private var inputTextureBuffer: VideoFrame.TextureBuffer? = null
    private var inputHeight = 0
    private var inputWidth = 0

    private var surfTextureHelper: SurfaceTextureHelper? = null
    private var imageAspectRatio = 1.0f
    private var inputFrameBitmap: Bitmap? = null

    private var originalWidth = 0
    private var originalHeight = 0
    private var originalFps = 0
    private var startTimeQueue = ConcurrentLinkedDeque<Long>()
    private var inputTimeQueue = ConcurrentLinkedDeque<Long>()
    override val name: String = "@100mslive/hms-bitmap-plugin"

    /**
     * Each construction writes a freshly generated texture name into the shared textures[0].
     */
    init {
        GLES20.glGenTextures(1, textures, 0)
    }

    private var effectsKey : String? = null


    override suspend fun init() {}

    override fun getPluginType(): HMSVideoPluginType {
        return HMSVideoPluginType.TRANSFORM
    }

    override fun isSupported(): Boolean {
        return Build.VERSION.SDK_INT >= MIN_API_LEVEL
    }

    override fun processVideoFrame(
        inputVideoFrame: VideoFrame,
        outputListener: HMSPluginResultListener?,
        skipProcessing: Boolean?
    ) {

        HMSLogger.v(TAG, "~~ New input frame received ~~")

        this.outputListener = outputListener
        val startTime = System.currentTimeMillis()
        startTimeQueue.add(startTime)
        inputTimeQueue.add(inputVideoFrame.timestampNs)

        // Fetched from the local peer's video track on the first frame that finds one, then kept
        // for later frames.
        if (surfTextureHelper == null)
            surfTextureHelper = hmsSDK.getLocalPeer()?.videoTrack?.textureHelper

        val inputFrame = YuvFrame(inputVideoFrame, 0, inputVideoFrame.timestampNs)

        inputFrameBitmap = inputFrame.bitmap

        val endTime = System.currentTimeMillis()

        HMSLogger.i(
            TAG,
            "~~ Time taken to convert input to bitmap :: ${endTime - startTime} ms"
        )

        // The buffer is sized from the input bitmap, so the processed bitmap is expected to keep
        // the same dimensions for the conversion to cover it.
        initInputTextureBuffer(inputFrameBitmap!!.width, inputFrameBitmap!!.height)

        val processedBitmap = hmsBitmapUpdateListener.onFrame(inputFrameBitmap!!)

        drawOutputBitmapOnFrame(processedBitmap, inputFrame.timestamp, outputListener, startTime)
    }

    override fun setKey(key: String) {
        super.setKey(key)
        effectsKey = key
    }

    private fun drawOutputBitmapOnFrame(
        processedBitmap: Bitmap?,
        timestamp: Long,
        listener: HMSPluginResultListener?,
        startTime: Long
    ) {
        // A null bitmap or a missing handler means no frame is emitted for this input. The work
        // runs on the helper's handler thread, so output arrives after processVideoFrame returns.
        if (processedBitmap != null)
            surfTextureHelper?.handler?.post {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0])
                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER,
                    GLES20.GL_NEAREST
                )

                GLES20.glTexParameteri(
                    GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER,
                    GLES20.GL_NEAREST
                )

                // Loads the bitmap into textures[0], bound above, at level 0. The
                // YUV conversion on the next line reads that upload.
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, processedBitmap, 0)

                // Reads textures[0] through the buffer's mirror matrix and yields an I420 buffer
                // of the input width and height.
                val outputBuffer = yuvConverter.convert(inputTextureBuffer)

                // Consumers that apply the 180-degree rotation see, combined with the horizontal
                // mirror from initInputTextureBuffer, a net vertical flip of the uploaded bitmap.
                listener?.onOutputResult(VideoFrame(outputBuffer, 180, timestamp))

                val processTime = ProcessTimeVariables

                // Measured from processVideoFrame's entry, so the time also includes waiting in
                // the handler queue.
                processTime.timeTakenWithoutML = System.currentTimeMillis() - startTime

                listener?.onTimeTaken(processTime)
            }
    }

    /**
     * Only the original size and fps are cleared; the texture buffer and cached input size
     * survive, so a later same-sized frame reuses the buffer.
     */
    override fun stop() {
        originalWidth = 0
        originalHeight = 0
        originalFps = 0
    }

    private fun initInputTextureBuffer(width: Int, height: Int) {

        // Rebuilds only when the size changes; e.g. 1280x720 after 640x480 releases the old buffer
        // and sets the aspect ratio to 1280/720 ≈ 1.78.
        if (inputWidth != width || inputHeight != height) {
            inputWidth = width
            inputHeight = height
            imageAspectRatio = inputWidth.toFloat() / inputHeight

            inputTextureBuffer?.release()

            // Flip texture overlay
            val inputOrientation = Matrix()
            inputOrientation.postScale(-1.0f, 1.0f)

            // The buffer wraps textures[0] rather than a new texture, and uses the helper's
            // handler and the shared converter for conversion and release.
            inputTextureBuffer = TextureBufferImpl(
                inputWidth, inputHeight,
                VideoFrame.TextureBuffer.Type.RGB, textures[0],
                inputOrientation, surfTextureHelper!!.handler, yuvConverter, null
            )
        }
    }

    companion object {
        const val TAG = "HMSBitmapPlugin"

        var MIN_API_LEVEL = Build.VERSION_CODES.LOLLIPOP
        var textures = IntArray(1)
        val DEFAULT_BLUR_PERCENTAGE = 75
    }
}
