package app.navigation

import app.location.AnalyticsTracker
import app.navigation2.NavigationUtil
import app.remote.calls.LogOutCall
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun QuestionnaireViewModel.loadWalkthrough() {
    AnalyticsTracker.trackEvent()

    // Clicks and screen changes raised by the walkthrough screen are sent back to this view model.
    NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, null){
        when(it){
            is NavigationCallbacks.NavigationResult.HandleClick -> handleClick(null, it.clickActionModel)
            is NavigationCallbacks.NavigationResult.NavigateToScreen -> navigateToScreen(it.navigateToScreenModel)
        }
    }

    // The logout call runs on the IO dispatcher after navigation has started, and its result is
    // not used whether it succeeds or fails.
    val result = withContext(Dispatchers.IO){ LogOutCall(queue).invoke() }
    // handle result
    when (result) {
        is JuleoResult.Success -> {}
        is JuleoResult.Error -> {}
    }
}
