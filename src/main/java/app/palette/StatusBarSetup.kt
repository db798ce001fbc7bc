/*
 * SystemBars runs this callback as a SideEffect to color the window's system bars. Kind 0 casts
 * the view's context straight to Activity. Other kinds use a safe cast and return without changing
 * anything when the context is not an Activity. Both paths set the same colors and light status
 * bar appearance.
 */
package app.palette

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

class StatusBarSetup(
    private val kind: Int,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val window = (view.context as Activity).window
                // DefaultValues.defaultColor is read as raw Compose Color bits through toULong and
                // then converted to a platform ARGB int.
                window.statusBarColor = androidx.compose.ui.graphics.Color(DefaultValues.defaultColor.toULong()).toArgb()
                window.navigationBarColor = Color.BLACK
                // The compat controller uses the platform insets controller on API 30+ and the
                // legacy system-UI flags below.
                val windowInsetsController = WindowCompat.getInsetsController(window, view)
                // When set to true, the status bar is treated as light, so its icons are drawn
                // dark.
                windowInsetsController.isAppearanceLightStatusBars = true
            }
            else -> {
                // If the context is not an Activity, the function returns at this point and leaves
                // the window untouched.
                val window = (view.context as? Activity)?.window ?: return
                window.statusBarColor = androidx.compose.ui.graphics.Color(DefaultValues.defaultColor.toULong()).toArgb()
                window.navigationBarColor = Color.BLACK
                val windowInsetsController = WindowCompat.getInsetsController(window, view)
                windowInsetsController.isAppearanceLightStatusBars = true
            }
        }
    }
}
