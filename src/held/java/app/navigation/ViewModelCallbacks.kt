package app.navigation

import app.navigation2.NavigationCommand
import app.textfield.ScreenState
import app.util.KotlinStrings
import com.renvobex.juleo.models.dataModels.components.ButtonState

/**
 * Adapter that routes one callback value by an integer code. Each code fixes the expected type of
 * p1, and a mismatched type throws ClassCastException.
 */
class ViewModelCallbacks(
    private val viewModel: QuestionnaireViewModel,
    private val type: Int
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> viewModel.setScreenState(p1 as ScreenState)
            // Codes 1, 4, 11, 13 and the default accept a null command; 2, 7 and 9 cast non-null
            // and throw on null.
            1 -> viewModel.navigationEvent.value = p1 as NavigationCommand?

            2 -> viewModel.navigationEvent.value = p1 as NavigationCommand

            3 -> viewModel.setScreenState(p1 as ScreenState)
            4 -> viewModel.navigationEvent.value = p1 as NavigationCommand?

            5 -> KotlinStrings.showMessage(p1 as String, viewModel.errorEvents)
            6 -> KotlinStrings.showMessage(p1 as String, viewModel.errorEvents)
            7 -> viewModel.navigationEvent.value = p1 as NavigationCommand

            8 -> viewModel.setScreenState(p1 as ScreenState)
            9 -> {
                // Code 9 sets the command before re-enabling the button.
                viewModel.navigationEvent.value = p1 as NavigationCommand
                viewModel.setButtonState(ButtonState.ENABLED)
            }
            10 -> viewModel.setScreenState(p1 as ScreenState)
            11 -> {
                viewModel.navigationEvent.value = p1 as NavigationCommand?
                viewModel.setButtonState(ButtonState.ENABLED)
            }
            12 -> viewModel.setScreenState(p1 as ScreenState)
            13 -> viewModel.navigationEvent.value = p1 as NavigationCommand?

            14 -> viewModel.setScreenState(p1 as ScreenState)
            else -> {
                // Any unlisted code is handled as a nullable navigation command plus button
                // re-enable.
                viewModel.navigationEvent.value = p1 as NavigationCommand?
                viewModel.setButtonState(ButtonState.ENABLED)
            }
        }
    }


}
