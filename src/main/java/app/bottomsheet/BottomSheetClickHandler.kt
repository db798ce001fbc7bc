/*
 * Turns a click from the sheet screen into an action and then closes the sheet. The class itself
 * is the click callback. invoke passes the value to onAction at once. Later, inside scope, it
 * hides sheetState, clears the shared view model when shouldResetViewModel is set, and last calls
 * onDismiss.
 */
package app.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.navigation.BottomSheetViewModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

// Forwards a click from the bottom sheet screen, then updates the sheet state,
// resets the view model when the sheet model asks for it and calls onDismiss.
@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetClickHandler(
    private val onAction: (Any?) -> Unit,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val sheetModel: BottomSheetModel,
    private val viewModel: BottomSheetViewModel,
    private val onDismiss: () -> Unit
) : (Any?) -> Unit {

    override fun invoke(pair: Any?) {
        // This runs synchronously, before the coroutine starts, so the action sees the view model
        // before any reset.
        onAction(pair)

        scope.launch {
            // hide suspends, so the reset and onDismiss below run only after it returns.
            sheetState.hide()

            if (sheetModel.shouldResetViewModel) {
                viewModel.setScreenState(BottomSheetScreenState.Loading)
                viewModel.screenModel.value = null
                viewModel.setAgreed(true)
                viewModel.buttonState.value = ButtonState.ENABLED
                viewModel.formValues.value = mapOf()
                viewModel.selectionStates.value = mapOf()
                viewModel.isSelectionAction = false
                viewModel.selectedItem.value = null
                viewModel.query = ""
                viewModel.selectedCountry.value = null
                viewModel.countries.value = listOf()
                viewModel.filteredCountries.value = listOf()
                viewModel.lastText = ""
                viewModel.selectedItem.value = null
                // A new flow replaces events, so the value replayed by the old flow is not carried
                // over to new collectors.
                viewModel.events = MutableSharedFlow(replay = 1, extraBufferCapacity = 1)
            }

            // onDismiss runs whether or not the reset happened, and always last.
            onDismiss.invoke()
        }
    }
}
