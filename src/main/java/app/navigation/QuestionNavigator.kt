/*
 * Fetches the next questionnaire screen through NavigationUtil; the callback stores the response
 * in pendingScreenResponse, publishes the command and re-enables the button.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState

import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun QuestionnaireViewModel.navigateQuestion(model: NavigateToScreenModel) {
    // Without a currentScreenType the type defaults to QUESTION_SCREEN.
    val nextScreenType = model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.QUESTION_SCREEN

    NavigationUtil.fetchNextScreen(nextScreenType, getScreenResponse(), updateScreenState = ::setScreenState) { command, response ->
        pendingScreenResponse.value = response
        navigationEvents.value = command
        setButtonState(ButtonState.ENABLED)
    }
}
