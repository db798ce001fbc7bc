/*
 * A zero-argument callback that closes one piece of RapidFireViewModel UI state, chosen by
 * switchCase.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.RapidFireEnableButton
import app.navigation.RapidFireViewModel
import kotlinx.coroutines.launch
import kotlin.Function0

internal class ScreenActionLambda2 (
    private val viewModel: RapidFireViewModel,
    private val switchCase: Int
) :  Function0<Unit> {

    override fun invoke() {
        when (switchCase) {

            0 -> viewModel.isBottomSheetVisible.value = false

            1 -> viewModel.auxiliaryScreenVisible.value = false

            else -> {

                // Any other case launches RapidFireEnableButton in viewModelScope and clears
                // dialogState without waiting for the launched work to finish.
                viewModel.viewModelScope.launch {
                    RapidFireEnableButton(viewModel)(this)
                }

                viewModel.dialogState.value = null
            }
        }
    }
}
