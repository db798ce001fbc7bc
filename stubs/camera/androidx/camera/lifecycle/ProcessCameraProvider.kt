/*
 * Stand-in for CameraX's ProcessCameraProvider (see stubs/camera/CameraStandIn.kt): the calls the
 * app makes (getInstance, hasCamera, unbindAll, bindToLifecycle) on a device with one front camera.
 */
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {
    fun hasCamera(cameraSelector: CameraSelector): Boolean = cameraSelector.lensFacing == CameraSelector.LENS_FACING_FRONT

    fun unbindAll() {}

    // As CameraX: a selector that resolves to no camera is an IllegalArgumentException.
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera? {
        require(hasCamera(cameraSelector)) { "Provided camera selector unable to resolve a camera for the given use case" }
        return null
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { it.set(instance); "ProcessCameraProvider stand-in" }
    }
}
