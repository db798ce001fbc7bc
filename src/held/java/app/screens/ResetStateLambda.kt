package app.screens

import androidx.lifecycle.viewModelScope
import app.navigation.ScreenViewModel
import kotlinx.coroutines.launch

class ResetStateLambda(
    val viewModel: ScreenViewModel,
    val flag: Int
) : () -> Unit {
    override fun invoke() {
        // 0 resets navigation, 1 hides the bottom sheet, and any other value hides the auxiliary
        // screen.
        when(flag){
            0 -> {
                // Re-enabling runs after a 1000 ms delay in a coroutine, while navigationEvents is
                // cleared right away.
                viewModel.viewModelScope.launch {
                    viewModel.EnableButtonAfterDelay(1000)
                }
                viewModel.navigationEvents.value = null
            }
            1 -> viewModel.bottomSheetVisible.value = false
            else -> viewModel.auxiliaryScreenVisible.value = false
        }
    }
}
