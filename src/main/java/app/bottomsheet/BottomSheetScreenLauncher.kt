/*
 * Callback handed to a bottom-sheet screen. It gives onResult a copy of the sheet model that
 * carries the reported screen, along with the results and the flag. Then it starts
 * ResetScreenStateJob in the given scope with the sheet state, the original model, the repository
 * and onDismiss. The job is launched rather than awaited, so invoke returns before it finishes.
 */
package app.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import app.navigation.BottomSheetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class BottomSheetScreenLauncher(
    private val model: BottomSheetModel,
    private val onResult: (BottomSheetModel, Map<*, *>?, Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val sheetRepository: BottomSheetViewModel,
    private val onDismiss: () -> Unit
) : Function3<BottomSheetScreenModel, Map<*, *>?, Boolean, Unit> {

    override fun invoke(
        screen: BottomSheetScreenModel,
        results: Map<*, *>?,
        isFloatingButton: Boolean
    ) {

        // Either branch passes the flag on unchanged, so onResult sees the caller's value.
        if (isFloatingButton == false) {
            onResult(model.copy(bottomSheetScreen = screen), results, false)
        } else {
            onResult(model.copy(bottomSheetScreen = screen), results, true)
        }

        scope.launch(
            block = ResetScreenStateJob(sheetState, model, sheetRepository, onDismiss)
        )

    }
}
