/*
 * Sets one view-model state per index when invoked with no arguments: 0 hides the bottom sheet, 1
 * the auxiliary screen, 2 clears the dialog after launching a task, and any other index returns
 * the current audio permission value without changing it.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.RapidFireEnableButton
import app.navigation.RapidFireViewModel
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Lambda

class FlagResetLambda(
    @JvmField val viewModel: RapidFireViewModel,
    @JvmField val index: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> {
            viewModel.isBottomSheetVisible.value = false
            Unit
        }

        1 -> {
            viewModel.auxiliaryScreenVisible.value = false
            Unit
        }

        2 -> {
            // The button is re-enabled by a launched task before the dialog state is cleared.
            viewModel.viewModelScope.launch(block = RapidFireEnableButton(viewModel))
            viewModel.dialogState.value = null
            Unit
        }

        else -> viewModel.audioPermissionGranted.value
    }
}
