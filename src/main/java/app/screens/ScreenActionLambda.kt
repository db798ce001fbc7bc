package app.screens

import app.navigation.LoginViewModel
import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.upload.ToastMessage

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
                viewModel._phoneDigits.value = number
                viewModel.updateButtonState()
            }
            1, 2 -> {
                val message = o as String
                viewModel._events.value = ToastMessage(message)
            }
            // Kind 3 rejects null (non-null cast) while kind 5 below accepts it and keeps the state.
            3 -> viewModel.setScreenState(o as ScreenState)
            4 -> viewModel._dialogEvent.value = o as NavigationCommand
            5 -> (o as ScreenState?)?.let(viewModel::setScreenState)
            else -> viewModel._dialogEvent.value = o as NavigationCommand
        }
    }
}
