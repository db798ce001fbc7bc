package app.navigation

import app.dispatch.SwitchLambda
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

internal suspend fun navigateToScreenCoroutine2(
    model: NavigateToScreenModel,
    viewModel: ScreenViewModel5,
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
    // Both callbacks are bound to the same view model; ScreenCallback2 uses kind 4 and
    // SwitchLambda uses case 12.
    NavigationUtil.fetchNextScreen(
        screenType,
        viewModel.screenResponse.value,
        null,
        null,
        false,
        ScreenCallback2(viewModel, 4),
        SwitchLambda(12, viewModel)
    )
}
