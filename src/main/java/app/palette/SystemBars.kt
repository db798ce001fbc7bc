/*
 * Composable theme wrapper that chooses a color scheme, registers a side effect that colors the
 * system bars, and wraps content in MaterialTheme with DefaultTextStyles typography.
 */
package app.palette

import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

/**
 * Manages system bar theming and color scheme selection.
 */
object SystemBars {
    /**
     * Light fallback scheme built from ColorLongs, with the background reusing the secondary
     * color.
     */
    @JvmField
    val defaultStyle: ColorScheme = lightColorScheme(
        primary = ColorLongs.primary,
        secondary = ColorLongs.secondary,
        tertiary = ColorLongs.tertiary,
        background = ColorLongs.secondary,
    )

    /**
     * The app theme. darkTheme defaults to the configuration's night mode and extendedColors to
     * true.
     */
    @JvmStatic
    @Composable
    fun SystemBarsContent(
        darkTheme: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
        extendedColors: Boolean = true,
        content: @Composable () -> Unit,
    ) {
        // Dynamic colors are used only when extendedColors is true and the device runs Android 12
        // (API S) or later. Both branches give a light scheme.
        val systemBarStyle = if (extendedColors && SDK_INT >= Build.VERSION_CODES.S) {
            dynamicLightColorScheme(LocalContext.current)
        } else {
            defaultStyle
        }

        val view = LocalView.current
        // Outside edit mode the view belongs to a running activity, so kind 0 casts strictly. In
        // editor previews kind 1 tolerates a non-Activity context.
        if (!view.isInEditMode) {
            // SideEffect runs the callback after every successful composition, so the bar colors
            // are applied again on each recomposition.
            SideEffect(StatusBarSetup(0, view))
        } else {
            SideEffect(StatusBarSetup(1, view))
        }
        MaterialTheme(colorScheme = systemBarStyle, typography = DefaultTextStyles.defaultTextStyle, content = content)
    }
}
