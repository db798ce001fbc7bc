package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

internal suspend fun navigateToScreenCoroutine2(
    model: NavigateToScreenModel,
    viewModel: EmailViewModel,
) {
    val currentScreenType = model.currentScreenType
    // Falls back to the e-mail screen when the type is missing or unknown.
    val screenType = if (currentScreenType != null) {
        // getType may return null for an unrecognised type; the elvis below then falls back as
        // well.
        ScreenType.getType(currentScreenType)
    } else {
        null
    } ?: ScreenType.EMAIL_SCREEN
    // Errors set the screen state; the command arrives with the new response, which becomes the
    // pending response, and the button is re-enabled.
    NavigationUtil.fetchNextScreen(
        screenType,
        viewModel._screenResponse.value,
        null,
        null,
        false,
        viewModel::setScreenState
    ) { command, response ->
        viewModel._pendingScreenResponse.value = response
        viewModel.navigationEvents.value = command
        viewModel.setButtonState(ButtonState.ENABLED)
    }
}
