/*
 * Shrinks a bitmap so its JPEG encoding aims for a 2 MB limit. It first scales the image down to
 * about 12 megapixels if it is larger, then re-encodes at falling quality until the bytes fit. It
 * returns the bitmap decoded from the final bytes.
 */
package app.navigation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.graphics.scale
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt

class BitmapCompressor(private val bitmap: Bitmap) {

    companion object {
        private const val MAX_FILE_SIZE = 2 * 1024 * 1024 // 2MB
        private const val MAX_PIXELS = 12_000_000
        private const val INITIAL_QUALITY = 80
        private const val QUALITY_DECREMENT = 10
        private const val MIN_QUALITY = 0
    }

    suspend fun compress(): Bitmap? {
        var outputBitmap = bitmap

        // Step 1: Downscale if exceeds 12MP
        if (outputBitmap.width * outputBitmap.height > MAX_PIXELS) {
            // The square root is taken because the ratio scales both sides. For example, 4000x4000
            // (16M pixels) gives sqrt(0.75) ≈ 0.866, so the result is 3464x3464, about 11.999M
            // pixels.
            val ratio = sqrt(MAX_PIXELS.toDouble() / (outputBitmap.width * outputBitmap.height))
            val newWidth = (outputBitmap.width * ratio).toInt()
            val newHeight = (outputBitmap.height * ratio).toInt()
            outputBitmap = outputBitmap.scale( newWidth, newHeight, filter = true )
        }

        // Step 2: Lower the JPEG quality in steps until the output fits
        val outputStream = ByteArrayOutputStream()
        outputBitmap.compress(Bitmap.CompressFormat.JPEG, INITIAL_QUALITY, outputStream)

        if (outputStream.size() > MAX_FILE_SIZE) {
            // The loop tries 70, 60 and so on down to 10. Quality 0 is never used, so the result
            // can still be over 2 MB.
            var quality = INITIAL_QUALITY - QUALITY_DECREMENT

            while (outputStream.size() > MAX_FILE_SIZE && quality > MIN_QUALITY) {
                outputStream.reset()
                outputBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

                quality -= QUALITY_DECREMENT
            }
        }

        // This returns null if the bytes cannot be decoded.
        return BitmapFactory.decodeByteArray(
            outputStream.toByteArray(),
            0,
            outputStream.size()
        )
    }
}
