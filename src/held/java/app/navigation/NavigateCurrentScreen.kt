/*
 * Reloads the screen that the model names as current, or the info screen when it names none. Each
 * new state is copied into the view model's checkout, button, text field, checkbox, radio and
 * multi-select holders as fresh mutable maps. A screen transition ends the call with the given
 * state.
 */
package app.navigation

import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

internal suspend fun VideoCallViewModel.navigateCurrentScreen(model: NavigateToScreenModel) {
    NavigationUtil.fetchNextScreen(
        screenType = model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.INFO_SCREEN,
        screenResponseObject = screenResponse.value,
        nextScreenTransitionHandler = { state ->
            endCall(state)
        },
        onStateUpdate = { nextState ->
            checkoutState.value = nextState
            setButtonState(button = nextState.buttonState)
            textFields.value = nextState.textFieldMap.toMutableMap()
            checkboxes.value = nextState.checkboxes.toMutableMap()
            radioOptions.value = nextState.radioOptions.toMutableMap()
            multipleChoiceSelectState.value = nextState.multipleChoiceSelectState.toMutableMap()
        }
    )
}
