package app.bottomsheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import app.navigation.BottomSheetViewModel
import com.renvobex.juleo.models.dataModels.components.BottomSheetModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

// Hides the sheet, resets the view model when the sheet model asks for it, then calls onDismiss
// (the same steps BottomSheetClickHandler runs after a click).
@OptIn(ExperimentalMaterial3Api::class)
internal class ResetScreenStateJob(
    private val sheetState: SheetState,
    private val sheetModel: BottomSheetModel,
    private val viewModel: BottomSheetViewModel,
    private val onDismiss: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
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
            viewModel.events = MutableSharedFlow(replay = 1, extraBufferCapacity = 1)
        }
        onDismiss.invoke()
    }
}
