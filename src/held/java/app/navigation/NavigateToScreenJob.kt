package app.navigation

import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

class NavigateToScreenJob(
    private val model: NavigateToScreenModel,
    private val viewModel: LoungeViewModel
) {
    /**
     * Asks for the screen after the current one; a missing or unknown current type falls back to
     * the lounge screen.
     */
    suspend fun run() {
        val currentType = model.currentScreenType
        val screenType = (if (currentType != null) ScreenType.getType(currentType) else null) ?: ScreenType.LOUNGE_SCREEN
        NavigationUtil.fetchNextScreen(
            screenType,
            viewModel.screenResponse.value,
            onResponse = { response ->
                viewModel.pendingResponse.value = response
            },
            onError = { errorResponse ->
                NavigationUtil.handleError(
                    errorResponse,
                    { screenResponse ->
                        viewModel.screenResponse.value = screenResponse
                        null
                    },
                    { navCommand ->
                        viewModel.navigationCommand.value = navCommand
                        null
                    }
                )
            }
        )
    }
}
