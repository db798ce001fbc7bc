/*
 * Handles the result map of a camera permission request. It folds the grant of every permission in
 * CAMERAX_PERMISSIONS into a shared flag and, only when all were granted, registers camera binding
 * to run on the main executor once the provider future completes.
 */
package app.screens

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.ListenableFuture
import com.renvobex.juleo.models.dataModels.components.CAMERAX_PERMISSIONS
import kotlin.jvm.internal.Ref

private class CameraPermissionResultLambda(
    private val allGranted: Ref.BooleanRef,
    private val cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    private val previewView: PreviewView,
    private val videoCapture: VideoCapture<Recorder>,
    private val context: Context,
) : (Map<String, Boolean>) -> Unit {
    override operator fun invoke(perms: Map<String, Boolean>) {
        for (permission in CAMERAX_PERMISSIONS) {
            // A permission missing from the map counts as denied. Because the flag is only ever
            // AND-ed and never reset here, once it is false it stays false for later calls too.
            allGranted.element = (perms[permission] ?: false) && allGranted.element
        }
        if (allGranted.element) {
            cameraProviderFuture.addListener(
                CameraBindRunnable(0, cameraProviderFuture, context, videoCapture, previewView),
                ContextCompat.getMainExecutor(context)
            )
        }
    }
}
