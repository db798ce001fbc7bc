/*
 * Writes a value into one of two home view model fields: kind 0 sets uiState, and any other kind
 * sets navigationEvent.
 */
package app.navigation

import app.navigation2.NavigationCommand
import app.textfield.ScreenState

class StateSetterLambda(
    private val viewModel: HomeViewModel,
    private val kind: Int
):(Any?) -> Unit {
    override fun invoke(value : Any?) {
        when (kind) {
            0 -> {
                // The cast throws if a kind 0 value is not a ScreenState, including null.
                viewModel.uiState.value = value as ScreenState
            }

            else -> {
                viewModel.navigationEvent.value = value as NavigationCommand?
            }
        }

    }
}
