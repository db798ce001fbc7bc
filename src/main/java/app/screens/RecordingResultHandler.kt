package app.screens

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Size
import androidx.camera.video.Recording
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

// ------------ Consumer subclass ------------------------------------------------------------

/* Listener for video recording events. On finalize it reports the recording error, or
   copies the temporary file to its final path, saves a thumbnail and reports the video's
   Uri. On start it hands the current recording to onRecordingStarted. */
class RecordingResultHandler(
    val context: Context,
    val tempFilePath: String,
    val filePath: String,
    val videoFile: File,
    val thumbnailPath: String,
    val onVideoSaved: (Result<Uri>) -> Unit,
    val onRecordingStarted: (Recording?) -> Unit,
    val recording: Ref.ObjectRef<Recording>,
) : Consumer<VideoRecordEvent> {
    override fun accept(event: VideoRecordEvent) {
        when (event) {
            is VideoRecordEvent.Finalize -> {
                // A failed finalize reports the failure only; the temporary file is left in place
                // and no thumbnail is made.
                if (event.hasError()) {
                    val msg = "Recording error: ${event.error}"
                    onVideoSaved(Result.failure(Exception(msg)))
                } else {
                    // Both paths are relative to the app's files directory; a missing temporary
                    // file skips the copy without raising an error.
                    val tempFile = File(context.filesDir, tempFilePath)
                    if (tempFile.exists()) {
                        // Overwrite is true so a file left by an earlier recording at the final
                        // path is replaced instead of failing the copy.
                        tempFile.copyTo(File(context.filesDir, filePath), overwrite = true)
                    }

                    // Generate and save custom thumbnail
                    saveThumbnail(
                        context = context,
                        videoFile = videoFile,
                        thumbnailPath = thumbnailPath
                    )
                    // The Uri points at videoFile, not at the copied path, and success is reported
                    // even when the thumbnail could not be saved.
                    onVideoSaved(Result.success(Uri.fromFile(videoFile)))
                    // Deleted only after the copy and the callback, so the temporary file outlives
                    // the report.
                    tempFile.delete()
                }
            }
            is VideoRecordEvent.Start -> {
                // Passes whatever recording the shared reference holds when the start event
                // arrives, which may be null.
                onRecordingStarted(recording.element)
            }
            else -> {}
        }
    }
}

// Writes a PNG thumbnail of the video into the app's files directory; failures are only logged.
private fun saveThumbnail(videoFile: File, thumbnailPath: String, context: Context) {
    val thumbnailFile = File(context.filesDir, thumbnailPath)
    try {
        // API 29 and above uses a fixed 360 by 480 size; older versions use ThumbnailUtils with
        // kind 1.
        val bitmap = if (Build.VERSION.SDK_INT >= 29) {
            ThumbnailUtils.createVideoThumbnail(videoFile, Size(360, 480), null)
        } else {
            ThumbnailUtils.createVideoThumbnail(videoFile.path, 1)
        }
        // A null bitmap is logged and returns early, so no empty file is written.
        if (bitmap == null) {
            Log.e("saveThumbnail", "Failed to create thumbnail for " + videoFile.path)
            return
        }
        // use closes the stream even if compress throws; the quality value 100 has no effect on
        // PNG.
        FileOutputStream(thumbnailFile).use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
    } catch (e: Exception) {
        Log.e("saveThumbnail", "Error saving thumbnail", e)
    }
}
