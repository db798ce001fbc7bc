package app.screens

import app.navigation.LoginViewModel
import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.util.showToast

// One callback class shared by several screen handlers; `kind` selects which one it acts as.
class ScreenActionLambda(
    val viewModel: LoginViewModel,
    val kind: Int,
) : (Any?) -> Unit {
    /**
     * Each kind casts the argument to the type its handler expects; a wrong type throws
     * ClassCastException rather than being ignored.
     */
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val number = o as String
                // The button state is recomputed right after storing the number so it reflects the
                // new value.
                viewModel.phoneNumber = number
                viewModel.updateButtonState()
            }
            1, 2 -> {
                val message = o as String
                showToast(message, viewModel.context)
            }
            // Kind 3 rejects null (non-null cast) while kind 5 below accepts it and stores null.
            3 -> viewModel.screenState.value = o as ScreenState
            4 -> viewModel.navigate(o as NavigationCommand)
            5 -> viewModel.screenState.value = o as ScreenState?
            else -> viewModel.navigate(o as NavigationCommand)
        }
    }
}
