package app.screens

import androidx.compose.runtime.Composable
import app.ui.screens.ScreenKtDelegate
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel

/**
 * Holds composable arguments so they can be rendered later; mode 0 uses showAuxiliaryScreen, any
 * other mode delegates to ScreenKtDelegate with the same arguments.
 */
class ScreenContentLambda(private val mode: Int, private val state: AuxiliaryScreenModel, private val block: @Composable() () -> kotlin.Unit, private val onClick: () -> kotlin.Unit, private val onAction: (Any?) -> kotlin.Unit, private val onSheetAction: kotlin.Int, private val defaultFlags: kotlin.Int) {
    @Composable
    operator fun invoke() {
        when(mode) {
            0 -> { showAuxiliaryScreen(state, block, onClick, onAction, onSheetAction, defaultFlags) }
            else -> { ScreenKtDelegate.showAuxiliaryContent(state, block, onClick, onAction, onSheetAction, defaultFlags) }
        }
    }
}
