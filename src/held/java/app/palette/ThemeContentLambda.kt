/*
 * Calls one of two composable renderers, chosen by kind, and passes the stored flags and payload
 * through. Kind 0 treats the payload as composable content for SystemBars.SystemBarsContent. Any
 * other kind treats it as a String for AnimationViews.renderLottie.
 */
package app.palette

import app.animation.AnimationViews
import app.dispatch.Composer
import app.dispatch.ComposeRuntime

class ThemeContentLambda(
    private val kind: Int,
    private val darkTheme: Boolean,
    private val lightStatus: Boolean,
    private val changed: Int,
    private val changedFlags: Int,
    private val payload: Any?,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // Bit 0 of changed is forced on before ComposeRuntime.updateChangedFlags is
                // called, so a stored changed of 4 goes in as 5. The else branch does the same.
                val updatedChanged = ComposeRuntime.updateChangedFlags(changed or 1)
                SystemBars.SystemBarsContent(darkTheme, lightStatus, payload as (Composer, Int) -> Unit, composer, updatedChanged, changedFlags)
            }
            else -> {
                val updatedChanged = ComposeRuntime.updateChangedFlags(changed or 1)
                AnimationViews.renderLottie(payload as String, darkTheme, lightStatus, composer, updatedChanged, changedFlags)
            }
        }
    }
}
