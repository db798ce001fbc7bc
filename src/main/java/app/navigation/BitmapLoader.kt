/*
 * Turns a content Uri into a downsampled Bitmap. It copies the content into the app cache
 * directory under the provider's display name, reads the image bounds, picks a power-of-two sample
 * size, decodes the copy and passes the bitmap through ExifRotationCoroutine on
 * Dispatchers.Default. Any exception is printed and yields null, as do a null file descriptor and
 * a failed decode.
 */
package app.navigation

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapLoader(private val context: Context,
                    private val fileUri: Uri,
                    private val viewModel: MediaPickerViewModel) {
    suspend fun load(): Bitmap? {
        return try {
            // If openFileDescriptor returns null, ?.use skips the block, so load() returns null
            // without writing to the cache.
            context.contentResolver.openFileDescriptor(fileUri, "r", null)?.use { file ->
                val inputFile = file.fileDescriptor
                val fileInputStream = FileInputStream(inputFile)
                val cursor = context.contentResolver.query(fileUri, null, null, null, null)
                val fileName: String = if (cursor != null) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    val name: String = cursor.getString(nameIndex)
                    cursor.close()
                    name
                } else {
                    ""
                }
                // Only the last path segment of the provider's display name is used
                val outputFile = File(context.cacheDir, File(fileName).name)
                FileOutputStream(outputFile).use { output ->
                    fileInputStream.copyTo(output, DEFAULT_BUFFER_SIZE)
                }
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds set, this first decode only fills outWidth and
                // outHeight, and no pixels are allocated.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(outputFile.absolutePath, options)
                val imageHeight = options.outHeight
                val imageWidth = options.outWidth
                var inSampleSize = 1
                // Keep scaling down by factor of 2 till it's 1080p
                if (imageHeight > 1920 || imageWidth > 1080) {
                    val halfHeight = imageHeight / 2
                    val halfWidth = imageWidth / 2
                    // The loop needs both halves to stay at or above 1920 by 1080. An image 4000
                    // high by 3000 wide gives halves of 2000 and 1500, so the size goes from 1 to
                    // 2 and then stops because 1000 is below 1920, and the image is decoded at
                    // 2000 by 1500. An image 4000 high by 1000 wide keeps a size of 1 because 500
                    // is below 1080.
                    while ((halfHeight / inSampleSize) >= 1920
                        && (halfWidth / inSampleSize) >= 1080
                    ) {
                        inSampleSize *= 2
                    }
                }
                options.inSampleSize = inSampleSize
                options.inJustDecodeBounds = false
                val bitmap = BitmapFactory.decodeFile(outputFile.absolutePath, options)
                    ?: return@use null
                withContext(Dispatchers.Default) {
                    @Suppress("UNCHECKED_CAST")
                    (ExifRotationCoroutine(outputFile.absolutePath, viewModel, bitmap, null)
                        as suspend CoroutineScope.() -> Bitmap)(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
