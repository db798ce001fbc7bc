/*
 * Composable function object that draws one part of the login screen for screenState. Index 0
 * shows LoadingOverlay, and any other index shows showBottomSheet.
 */
package app.screens

import androidx.compose.runtime.Composable
import app.navigation.LoginViewModel

// Recompose block: captures screenState and changedFlags.
// The index selects showLoadingOverlay (0) or showBottomSheet (otherwise).
class RecomposeScopeLambda(
    private val screenState: LoginViewModel,
    private val changedFlags: Int,
    private val index: Int
) {

    @Composable
    operator fun invoke() {
        when (index) {
            0 -> {
                LoadingOverlay(
                    viewModel = screenState
                )
                return Unit
            }
            else -> {
                // Any index other than 0, negative ones included, lands here.
                showBottomSheet(
                    viewModel = screenState
                )
                return Unit
            }
        }
    }
}
