/*
 * Wraps a LoungeViewModel as a one-argument callback, so that callers such as
 * NavigationUtil.handleError can push state updates into it.
 */
package app.navigation

import app.upload.ToastMessage
import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.components.ButtonState

// Shared callback: the index selects which update is applied to the view model.
class StateUpdateLambda(val viewModel: LoungeViewModel, val caseIndex: Int) : (Any?) -> Unit {
    /**
     * Cases with a nullable cast (1, 4, 9 and the default) accept null for the overlay. The others
     * throw on null or on a value of another type.
     */
    override fun invoke(value: Any?) {
        // Several indices apply the same update; for example, 0, 3, 8, 11 and 13 all set the
        // screen state. Any index outside 0 to 13 sets the overlay.
        when (caseIndex) {
            0 -> viewModel.setScreenState(value as ScreenState)
            1 -> viewModel.overlay.value = value as NavigationCommand?
            2 -> viewModel.overlay.value = value as NavigationCommand
            3 -> viewModel.setScreenState(value as ScreenState)
            4 -> viewModel.overlay.value = value as NavigationCommand?
            5 -> viewModel.errorMessage = value as String
            6 -> viewModel.errorEvents.value = ToastMessage(value as String)
            7 -> viewModel.errorEvents.value = ToastMessage(value as String)
            8 -> viewModel.setScreenState(value as ScreenState)
            9 -> viewModel.overlay.value = value as NavigationCommand?
            10 -> viewModel.overlay.value = value as NavigationCommand
            11 -> viewModel.setScreenState(value as ScreenState)
            // Only this case also re-enables the button, after setting the overlay.
            12 -> {
                viewModel.overlay.value = value as NavigationCommand
                viewModel.setButtonState(ButtonState.ENABLED)
            }
            13 -> viewModel.setScreenState(value as ScreenState)
            else -> viewModel.overlay.value = value as NavigationCommand?
        }
    }
}
