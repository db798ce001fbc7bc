package app.navigation

import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun QuestionnaireViewModel.navigateQuestion(model: NavigateToScreenModel) {
    // Like the checkout flow, the current screen type picks the fetch, with QUESTION_SCREEN as the
    // fallback.
    val nextScreenType = model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.QUESTION_SCREEN

    NavigationUtil.fetchNextScreen(nextScreenType, getScreenResponse(), eventHandler = {
        when(it){
            is NavigationEventHandler.ResetNavigatingState -> resetNavigatingState()
            is NavigationEventHandler.HandleClick -> handleClick(null, it.clickActionModel)
        }
    }, screenStateUpdater = ::updateScreenState)
}
