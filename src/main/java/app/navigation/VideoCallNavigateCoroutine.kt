package app.navigation

import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.types.ScreenType

/**
 * Fetches the screen the tap navigates to (from the current response) and hands the resulting
 * navigation command to the video call screen through dialogState.
 */
suspend fun VideoCallNavigateCoroutine(model: NavigateToScreenModel, viewModel: VideoCallViewModel) {
    // A missing current screen type falls back to INFO_SCREEN.
    NavigationUtil.fetchNextScreen(
        model.currentScreenType?.let { ScreenType.getType(it) } ?: ScreenType.INFO_SCREEN,
        viewModel.screenResponse.value,
        updateScreenState = { viewModel.setScreenState(it) },
        callback = { command, response ->
            viewModel.pendingScreenResponse.value = response
            viewModel.dialogState.value = command
        }
    )
}
