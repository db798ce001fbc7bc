/*
 * Dismiss handler chosen by i. A value of 0 hides the bottom sheet and 1 hides the auxiliary view.
 * Any other value launches EnableButtonAfterDelay700 on viewModelScope and clears the navigation
 * event without waiting for it.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.EnableButtonAfterDelay700
import app.navigation.VerificationViewModel
import kotlinx.coroutines.launch

internal class DialogDismissAction(
    private val i: Int,
    private val viewModel: VerificationViewModel,
) : () -> Unit {
    override operator fun invoke() {
        when (i) {
            0 -> viewModel.isBottomSheetVisible.value = false
            1 -> viewModel.isAuxiliaryVisible.value = false
            else -> {
                viewModel.viewModelScope.launch {
                    EnableButtonAfterDelay700(viewModel)
                }
                viewModel.navigationEvent.value = null
            }
        }
    }
}
