/*
 * Binds a MediaPickerViewModel and a Context to one single-argument callback and interprets the
 * argument according to the selector. Selectors 0 to 7 forward a click action paired with a
 * parameter map to handleClickAction, and 9 does the same for a bare ClickActionModel. Selector 8
 * writes a bitmap to app storage and appends its file uri through AppendUriCoroutine, and any
 * other selector loads a bitmap from a uri through BitmapLoader.
 */
package app.screens

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.navigation.AppendUriCoroutine
import app.navigation.BitmapLoader
import app.navigation.MediaPickerViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

class ActionDispatchLambda(
    val viewModel: MediaPickerViewModel,
    val context: Context,
    val selector: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (selector) {
            0 -> {
                // The value must be a non-null pair here, because a null value fails the cast.
                viewModel.handleClickAction(value as Pair<ClickActionModel, Map<String, Any?>>, context)
            }
            // A null value is skipped, and the view model is not called.
            1 -> {
                (value as Pair<ClickActionModel, Map<String, Any?>>?)?.let { viewModel.handleClickAction(it, context) }
            }
            2 -> {
                viewModel.handleClickAction(value as Pair<ClickActionModel, Map<String, Any?>>, context)
            }
            3 -> {
                viewModel.handleClickAction(value as Pair<ClickActionModel, Map<String, Any?>>, context)
            }
            4 -> {
                viewModel.handleClickAction(value as Pair<ClickActionModel, Map<String, Any?>>, context)
            }
            5 -> {
                viewModel.handleClickAction(value as Pair<ClickActionModel, Map<String, Any?>>, context)
            }
            6 -> {
                viewModel.handleClickAction(value as Pair<ClickActionModel, Map<String, Any?>>, context)
            }
            7 -> {
                viewModel.handleClickAction(value as Pair<ClickActionModel, Map<String, Any?>>, context)
            }
            8 -> {
                // Saves the bitmap as a JPEG under files/media and hands its uri to the view model
                (value as Bitmap?)?.let { bitmap ->
                    val file = File(context.filesDir, "media")
                    // mkdir creates only the final media folder inside filesDir.
                    if (file.exists().not()) {
                        file.mkdir()
                    }
                    // A random UUID name gives each saved bitmap a new file, so earlier pictures
                    // are kept.
                    val fileName = UUID.randomUUID().toString() + ".jpg"
                    val mediaFile = File(file, fileName)

                    try {
                        val outputStream: OutputStream = FileOutputStream(mediaFile)
                        // Quality 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                        outputStream.flush()
                        outputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    // The uri is built from the path of the file that was written.
                    val uri = Uri.fromFile(mediaFile)

                    // The coroutine object is cast to the block type that launch expects, and it
                    // runs in the view model's scope after this call returns.
                    @Suppress("UNCHECKED_CAST")
                    viewModel.viewModelScope.launch(block = AppendUriCoroutine(viewModel, uri, null) as suspend CoroutineScope.() -> Unit)
                }
                // busyFlow is cleared even when the bitmap was null, and it can be cleared before
                // the launched append finishes.
                viewModel.busyFlow.value = false
            }
            9 -> {
                // The bare model and a null second argument go through action first, which builds
                // the value passed to handleClickAction.
                viewModel.handleClickAction(action(value as ClickActionModel, null), context)
            }
            else -> {
                (value as Uri?)?.let { uri ->
                    viewModel.viewModelScope.launch { BitmapLoader(context, uri, viewModel).load() }
                }
            }
        }
        // Every selector returns Unit, whatever the branch did.
        return Unit
    }
}
