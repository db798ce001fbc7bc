/*
 * Decodes an image file, runs ExifRotationCoroutine on the bitmap on the Default dispatcher, and
 * returns the view model's processing of its result.
 */
package app.navigation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Loads an image file as a bitmap and processes it
 */
suspend fun loadImageBitmapCoroutine(
    imageFile: File,
    viewModel: MediaPickerViewModel,
): Bitmap? {
    // A file that cannot be decoded returns null before any rotation or processing.
    val bitmap =
        BitmapFactory.decodeFile(imageFile.absolutePath) ?: return null
    val rotated =
        withContext(Dispatchers.Default) {
            // Cast to a suspend block and invoked with this scope, so it runs on Default.
            @Suppress("UNCHECKED_CAST")
            (ExifRotationCoroutine(imageFile.absolutePath, viewModel, bitmap, null)
                as suspend CoroutineScope.() -> Bitmap)(this)
        }
    return viewModel.processBitmap(
        rotated
    )
}
