/*
 * Checks whether the device has a front camera through the CameraX process camera provider. When
 * it has none, the check logs this and records a camera_not_found tracking event for the rapid
 * fire screen. Any exception during the check is logged and reported as no camera.
 */
package app.upload

import android.content.Context
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.remote.TrackingDataModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

object RapidFireUtils {
    fun isFrontCameraAvailable(context: Context): Boolean {
        try {
            val frontCamera = CameraSelector.DEFAULT_FRONT_CAMERA
            val cameraProvider =
                ProcessCameraProvider.getInstance(context).get()
            if (!cameraProvider.hasCamera(frontCamera)) {
                Log.e("RapidFireUtils", "Camera not available")
                // The event is recorded only when the provider resolves but lacks a front camera,
                // not when an exception is caught.
                TrackingUtils.track(listOf(
                    TrackingDataModel(
                    tableName = "events",
                    eventNames = "camera_not_found",
                    screenId = ScreenType.RAPID_FIRE_SCREEN.type,
                )))
                return false
            }
            return true

        }catch (e: Exception) {
            // message may be null, and toString then logs the text "null".
            Log.e("RapidFireUtils", e.message.toString())
            return false
        }
    }
}
