package app.screens

import android.content.Context
import com.renvobex.juleo.models.dataModels.components.CAMERAX_PERMISSIONS
import kotlin.jvm.internal.Ref

private class CameraPermissionResultLambda(
    private val allGranted: Ref.BooleanRef,
    private val cameraProviderFuture: O6.c_2,
    private val previewView: Z.l_2,
    private val videoCapture: P.O_2,
    private val context: Context,
) : (Map<String, Boolean>) -> Unit {
    /**
     * Every camera permission must be present and true; a missing key counts as denied. The flag
     * is only ever lowered, so one denial blocks binding.
     */
    override operator fun invoke(perms: Map<String, Boolean>) {
        for (permission in CAMERAX_PERMISSIONS) {
            allGranted.element = (perms[permission] ?: false) && allGranted.element
        }
        // The camera is bound through a listener on the provider future, run on the context's
        // executor, so binding waits until the provider is ready.
        if (allGranted.element) {
            cameraProviderFuture.a(
                CameraBindRunnable(0, cameraProviderFuture, context, videoCapture, previewView),
                S1.g_2.a(context)
            )
        }
    }
}
