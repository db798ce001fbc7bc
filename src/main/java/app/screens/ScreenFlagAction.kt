/*
 * Adapts a LoginViewModel to a zero-argument callback. Depending on caseIndex, it clears a screen
 * flag, launches EnableButtonAfterDelay while clearing the dialog event, or marks processing as
 * started.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.EnableButtonAfterDelay
import app.navigation.LoginViewModel
import kotlinx.coroutines.launch

class ScreenFlagAction(val viewModel: LoginViewModel, val caseIndex: Int) :
  () -> Unit {
  override fun invoke() {
    when (caseIndex) {
      0 -> viewModel._isAuxiliaryScreenShowing.value = false
      1 -> viewModel._bottomSheetState.value = false
      2 -> {
        viewModel.viewModelScope.launch { EnableButtonAfterDelay(viewModel).run() }
        viewModel._dialogEvent.value = null
      }
      else -> viewModel._isProcessing.value = true
    }
  }
}
