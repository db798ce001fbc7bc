package app.navigation

import app.dispatch.SwitchLambda
import app.navigation2.NavigationUtil
import app.upload.NavListStore
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun navigateToScreenCoroutine5(model: NavigateToScreenModel, viewModel: ScreenViewModel, shouldAddToStack: Boolean) {

    // A missing current screen type falls back to INFO_SCREEN.
    val currentScreenType = model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.INFO_SCREEN
    val currentScreenResponse = viewModel.screenResponseState.value

    // The stored navigation list is only passed when the new screen is pushed onto the stack.
    val screenNavigationList = if (shouldAddToStack) NavListStore.getList() else null

    // Launch navigation; the fourth parameter keeps its default value
    NavigationUtil.fetchNextScreen(
        currentScreenType,
        currentScreenResponse,
        screenNavigationList,
        shouldAddToStack = shouldAddToStack,
        navigationRouter = ScreenEventHandler(viewModel, 13),
        onComplete = SwitchLambda(13, viewModel)
    )
}
