/*
 * Lets one class stand in for many view model callbacks wherever an (Any?) -> Unit is expected.
 * Each id casts the untyped input to the type its branch needs, so a mismatched input throws.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState

import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.upload.ToastMessage

/**
 * Runs one of the [RapidFireViewModel] callbacks on its input, chosen by [switchId].
 */
class ViewModelCallback(private val viewModel: RapidFireViewModel, private val switchId: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (switchId) {
            0 -> viewModel.setScreenState(input as ScreenState)
            // Ids 1 and 8 accept a null command, while 5 and 9 cast to a non-null type and throw
            // on null.
            1 -> viewModel.dialogState.value = input as NavigationCommand?
            2 -> viewModel.messageEvents.postValue(ToastMessage(input as String))
            3 -> viewModel.messageEvents.postValue(ToastMessage(input as String))
            4 -> viewModel.setScreenState(input as ScreenState)
            5 -> {
                viewModel.dialogState.value = input as NavigationCommand
                // Id 5 also re-enables the button after storing the command.
                viewModel.setButtonState(ButtonState.ENABLED)
            }
            6 -> {
                // The submitting flag is cleared before the new screen state is set.
                viewModel.isSubmitting = false
                viewModel.setScreenState(input as ScreenState)
            }
            // Any id outside 0 to 9 falls to the else branch, which truncates the number to an
            // Int, so 2.7 becomes page 2.
            7 -> viewModel.setScreenState(input as ScreenState)
            8 -> viewModel.dialogState.value = input as NavigationCommand?
            9 -> viewModel.dialogState.value = input as NavigationCommand
            else -> viewModel.pageIndex.intValue = (input as Number).toInt()
        }
    }
}
