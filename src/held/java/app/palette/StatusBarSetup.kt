package app.palette

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import app.dispatch.PathFactory
import app.insets.InsetsControllerApi30
import app.insets.InsetsControllerLegacy
import app.insets.InsetsHandle

class StatusBarSetup(
    private val kind: Int,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        // SystemBars uses kind 0 outside edit mode and kind 1 inside it. The two branches set the
        // same bar colors and appearance.
        when (kind) {
            0 -> {
                // The view's context must be an Activity, or this cast throws.
                val window = (view.context as Activity).window
                window.statusBarColor = PathFactory.toArgb(DefaultValues.defaultColor)
                window.navigationBarColor = Color.BLACK
                // InsetsHandle is created only on API 30 (R) and above.
                if (SDK_INT >= Build.VERSION_CODES.R) {
                    InsetsHandle(18, view).view = view
                }
                // API 30+ uses the platform insets controller wrapper, and older levels use the
                // legacy one.
                val windowInsetsController = if (SDK_INT >= Build.VERSION_CODES.R) {
                    InsetsControllerApi30(window)
                } else {
                    InsetsControllerLegacy(window)
                }
                // A light status bar means the platform draws dark status icons over the default
                // color.
                windowInsetsController.setAppearanceLightStatusBars(true)
            }
            else -> {
                val window = (view.context as Activity).window
                window.statusBarColor = PathFactory.toArgb(DefaultValues.defaultColor)
                window.navigationBarColor = Color.BLACK
                if (SDK_INT >= Build.VERSION_CODES.R) {
                    InsetsHandle(18, view).view = view
                }
                val windowInsetsController = if (SDK_INT >= Build.VERSION_CODES.R) {
                    InsetsControllerApi30(window)
                } else {
                    InsetsControllerLegacy(window)
                }
                windowInsetsController.setAppearanceLightStatusBars(true)
            }
        }
    }
}
