package app.screens

import androidx.compose.runtime.Composable
import app.navigation.AuxiliaryScreenViewModel
import com.renvobex.juleo.models.dataModels.action.ActionData
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel

/**
 * Holds composable arguments so they can be rendered later; every mode renders showAuxiliaryScreen
 * with the same arguments (the restart flags are the compiler's own now).
 */
class ScreenContentLambda(private val mode: Int, private val state: AuxiliaryScreenModel, private val block: () -> kotlin.Unit, private val onClick: (ClickActionModel) -> kotlin.Unit, private val onAction: (AuxiliaryScreenViewModel, Pair<String, ActionData?>) -> kotlin.Unit, private val onSheetAction: kotlin.Int, private val defaultFlags: kotlin.Int) {
    @Composable
    operator fun invoke() {
        when(mode) {
            0 -> { showAuxiliaryScreen(state, block, onClick, onAction) }
            else -> { showAuxiliaryScreen(state, block, onClick, onAction) }
        }
    }
}
