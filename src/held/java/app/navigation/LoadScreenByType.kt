package app.navigation

import app.upload.NavListStore
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

/**
 * Navigates from the screen type named in the model, forward or back.
 */
class LoadScreenByType(
    private val navigateToScreen: NavigateToScreenModel,
    private val viewModel: ScreenViewModel2,
    private val forward: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentScreenType = navigateToScreen.currentScreenType
        // A missing or unknown current screen type is treated as the media picker screen.
        val sType = if (currentScreenType != null) ScreenType.getType(currentScreenType) ?: ScreenType.MEDIA_PICKER_SCREEN else ScreenType.MEDIA_PICKER_SCREEN

        NavigationUtil.navigate(
            screenType = sType,
            screenResponse = viewModel.getScreenResponse(),
            navList = if (forward) NavListStore.navStack() else null,
            forward = forward,
            onNavigate = { viewModel.navigationEvents.value = it },
            onBackNavigated = { viewModel.getScreenResponse() }
        )
    }
}
