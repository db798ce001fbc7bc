/*
 * Routes one value into a QuestionnaireViewModel, choosing the target by the integer type fixed at
 * construction. Types 0, 3, 8, 10, 12 and 14 set the screen state. Types 5 and 6 post the value as
 * a toast string. Types 1, 2, 4, 7 and 13 set navigationEvents. Types 9 and 11, and any other
 * type, set navigationEvents and then re-enable the button.
 */
package app.navigation

import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.upload.ToastMessage
import com.renvobex.juleo.models.dataModels.components.ButtonState

class ViewModelCallbacks(
    private val viewModel: QuestionnaireViewModel,
    private val type: Int
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> viewModel.setScreenState(p1 as ScreenState)
            // Types 2, 7 and 9 cast to a non-null NavigationCommand, so a null value throws there,
            // while types 1, 4, 11, 13 and the default branch accept null.
            1 -> viewModel.navigationEvents.value = p1 as NavigationCommand?

            2 -> viewModel.navigationEvents.value = p1 as NavigationCommand

            3 -> viewModel.setScreenState(p1 as ScreenState)
            4 -> viewModel.navigationEvents.value = p1 as NavigationCommand?

            5 -> viewModel._errorEvents.postValue(ToastMessage(p1 as String))
            6 -> viewModel._errorEvents.postValue(ToastMessage(p1 as String))
            7 -> viewModel.navigationEvents.value = p1 as NavigationCommand

            8 -> viewModel.setScreenState(p1 as ScreenState)
            9 -> {
                viewModel.navigationEvents.value = p1 as NavigationCommand
                viewModel.setButtonState(ButtonState.ENABLED)
            }
            10 -> viewModel.setScreenState(p1 as ScreenState)
            11 -> {
                viewModel.navigationEvents.value = p1 as NavigationCommand?
                viewModel.setButtonState(ButtonState.ENABLED)
            }
            12 -> viewModel.setScreenState(p1 as ScreenState)
            13 -> viewModel.navigationEvents.value = p1 as NavigationCommand?

            14 -> viewModel.setScreenState(p1 as ScreenState)
            else -> {
                viewModel.navigationEvents.value = p1 as NavigationCommand?
                viewModel.setButtonState(ButtonState.ENABLED)
            }
        }
    }


}
