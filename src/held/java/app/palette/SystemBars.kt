package app.palette

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.View
import app.dispatch.ComposeRuntime
import app.dispatch.Composer
import app.dispatch.ComposerImpl
import app.material.ColorScheme
import app.material.ColorSchemes
import app.material.MaterialThemes
import app.platform.AndroidCompositionLocals

/**
 * Manages system bar theming and color scheme selection.
 */
object SystemBars {
    @JvmField
    val defaultStyle: ColorScheme = ColorSchemes.colorScheme(
        primary = ColorLongs.primary,
        secondary = ColorLongs.secondary,
        tertiary = ColorLongs.tertiary,
        background = ColorLongs.secondary,
    )

    /**
     * Bits of defaults: 1 means darkTheme comes from the configuration, 2 means extendedColors
     * defaults to true, and 4 marks content as defaulted.
     */
    @JvmStatic
    fun SystemBarsContent(
        darkTheme: Boolean,
        extendedColors: Boolean,
        content: (Composer, Int) -> Unit,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        var useDarkTheme = darkTheme
        var useExtendedColors = extendedColors
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(-524159181)

        var dirty = changed
        // changed holds three bits per parameter: darkTheme 0x000e, extendedColors 0x0070, content
        // 0x0380. When the caller gave no information, the previous value is compared: 0x4, 0x20
        // or 0x100 means changed, and 0x2, 0x10 or 0x80 means same.
        if ((changed and 0x000e) == 0) {
            dirty = (dirty or if ((defaults and 1) == 0 && composerImpl.changed(useDarkTheme)) 0x0004 else 0x0002)
        }

        val extendedColorsDefault = defaults and 2
        if (extendedColorsDefault != 0) {
            dirty = dirty or 0x0030
        } else if ((changed and 0x0070) == 0) {
            dirty = dirty or if (composerImpl.changed(useExtendedColors)) 0x0020 else 0x0010
        }

        if ((defaults and 4) != 0) {
            dirty = dirty or 0x0180
        } else if ((changed and 0x0380) == 0) {
            dirty = dirty or if (composerImpl.changedInstance(content)) 0x0100 else 0x0080
        }

        // 0x0092 = 0x02|0x10|0x80, so the body is skipped only when all three parameters are
        // "same", their "changed" bits and bit 0 are clear, and the composer allows skipping.
        if ((dirty and 0x02db) == 0x0092 && composerImpl.isSkipping()) {
            composerImpl.skipToGroupEnd()
        } else {
            composerImpl.startDefaults()
            // On a restart with valid defaults, defaulted values stay as stored. darkTheme's
            // changed bits are cleared because it was not recomputed here.
            if ((changed and 1) != 0 && !composerImpl.isDefaultsInvalid()) {
                composerImpl.skipToGroupEnd()
                if ((defaults and 1) != 0) {
                    dirty = dirty and 0x000e.inv()
                }
            } else {
                if ((defaults and 1) != 0) {
                    // Dark theme follows the configuration's night-mode bits.
                    useDarkTheme = ((composerImpl.consume(AndroidCompositionLocals.LocalConfiguration) as Configuration).uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    dirty = dirty and 0x000e.inv()
                }
                if (extendedColorsDefault != 0) {
                    useExtendedColors = true
                }
            }

            composerImpl.endDefaults()

            composerImpl.startReplaceableGroup(454453099)
            // The dynamic color scheme needs API 31 (S). Below that, or without extended colors,
            // defaultStyle is used.
            val systemBarStyle = if (useExtendedColors && SDK_INT >= Build.VERSION_CODES.S) {
                MaterialThemes.dynamicColorScheme(composerImpl.consume(AndroidCompositionLocals.LocalContext) as Context)
            } else {
                defaultStyle
            }
            composerImpl.end(false)

            val view = composerImpl.consume(AndroidCompositionLocals.LocalView) as View
            // Separate group keys keep each branch's slots apart when edit mode changes.
            if (!view.isInEditMode) {
                composerImpl.startReplaceableGroup(454453476)
                ComposeRuntime.SideEffect(StatusBarSetup(0, view), composerImpl)
                composerImpl.end(false)
            } else {
                composerImpl.startReplaceableGroup(454453805)
                ComposeRuntime.SideEffect(StatusBarSetup(1, view), composerImpl)
                composerImpl.end(false)
            }
            // Content's bits move from the third to the fourth parameter position (0x0380 << 3 =
            // 0x1c00). 0x0180 is a fixed value for the typography position, and 2 is the defaults
            // mask for this call.
            MaterialThemes.MaterialTheme(systemBarStyle, null, DefaultTextStyles.typography, content, composerImpl, ((dirty shl 3) and 0x1c00) or 0x0180, 2)
        }

        // A null result means the group needs no restart. Otherwise the block stores the resolved
        // theme flags alongside the original changed and defaults.
        val endRestartGroup = composerImpl.endRestartGroup() ?: return
        endRestartGroup.block = ThemeContentLambda(0, useDarkTheme, useExtendedColors, changed, defaults, content)
    }
}
