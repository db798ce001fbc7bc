/*
 * Routes one argument into a VideoKycViewModel by the kind fixed at construction: screen state,
 * dialog command, toast message or screen index. Kind 5 also re-enables the button; kind 6 first
 * clears requestInFlight.
 */
package app.navigation

import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.components.ButtonState
import app.upload.ToastMessage

// Shared callback for several view-model lambdas; [kind] selects which one runs.
class SubViewModelCallbacks(
    val viewModel: VideoKycViewModel,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // Each cast throws if the argument has the wrong type; kinds 5 and 9 also throw on null,
        // while kinds 1 and 8 accept it.
        when (kind) {
            0 -> {
                viewModel.setScreenState(arg as ScreenState)
            }
            1 -> {
                viewModel.dialogState.value = arg as NavigationCommand?
            }
            2 -> {
                viewModel.messages.postValue(ToastMessage(arg as String))
            }
            3 -> {
                viewModel.messages.postValue(ToastMessage(arg as String))
            }
            4 -> {
                viewModel.setScreenState(arg as ScreenState)
            }
            5 -> {
                viewModel.dialogState.value = arg as NavigationCommand
                viewModel.setButtonState(ButtonState.ENABLED)
            }
            6 -> {
                // Cleared before the cast below, so it resets even when that cast fails.
                viewModel.requestInFlight = false
                viewModel.setScreenState(arg as ScreenState)
            }
            7 -> {
                viewModel.setScreenState(arg as ScreenState)
            }
            8 -> {
                viewModel.dialogState.value = arg as NavigationCommand?
            }
            9 -> {
                viewModel.dialogState.value = arg as NavigationCommand
            }
            else -> {
                // Every kind outside 0 to 9 lands here; a Long 7 becomes screen 7, and a Float 3.9
                // becomes 3, since toInt truncates.
                val screenIndex = (arg as Number).toInt()
                viewModel.screenIndex.intValue = screenIndex
            }
        }
    }
}
