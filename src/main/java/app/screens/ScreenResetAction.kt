/*
 * Runs a view-model reset picked by kind: 0 hides the bottom sheet, 1 hides the auxiliary view,
 * any other value launches enableButtonAfterDelay in viewModelScope and clears navigationEvents.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.enableButtonAfterDelay
import app.navigation.QuestionnaireViewModel
import kotlinx.coroutines.launch

// Callback clearing transient flags or state on the view model.
class ScreenResetAction(
    @JvmField val viewModel: QuestionnaireViewModel,
    @JvmField val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> viewModel.bottomSheetVisible.value = false
            1 -> viewModel.auxiliaryVisible.value = false
            else -> {
                viewModel.viewModelScope.launch { viewModel.enableButtonAfterDelay() }
                // Cleared right away, without waiting for the launched coroutine.
                viewModel.navigationEvents.value = null
            }
        }
    }
}
