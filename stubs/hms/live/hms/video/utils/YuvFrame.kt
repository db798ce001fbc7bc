// Stand-in for the 100ms live-video SDK core (live.hms.video.utils.YuvFrame), which no registry serves:
// a WebRTC frame turned into a Bitmap.
package live.hms.video.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import java.io.ByteArrayOutputStream
import org.webrtc.VideoFrame

class YuvFrame(frame: VideoFrame, private val rotation: Int, val timestamp: Long) {

    val bitmap: Bitmap by lazy { toBitmap(i420ToNv21(i420, width, height)) }

    private val width = frame.buffer.width
    private val height = frame.buffer.height
    private val i420 = frame.buffer.toI420()!!

    private fun i420ToNv21(buffer: VideoFrame.I420Buffer, w: Int, h: Int): ByteArray {
        val out = ByteArray(w * h * 3 / 2)
        var pos = 0
        for (row in 0 until h) {
            for (col in 0 until w) out[pos++] = buffer.dataY.get(row * buffer.strideY + col)
        }
        for (row in 0 until h / 2) {
            for (col in 0 until w / 2) {
                out[pos++] = buffer.dataV.get(row * buffer.strideV + col)
                out[pos++] = buffer.dataU.get(row * buffer.strideU + col)
            }
        }
        buffer.release()
        return out
    }

    private fun toBitmap(nv21: ByteArray): Bitmap {
        val jpeg = ByteArrayOutputStream().also {
            YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), 90, it)
        }.toByteArray()
        val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        if (rotation == 0) return decoded
        return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
    }
}
