/*
 * Works out a server screen type from the model, then asks the navigation helper for the next
 * screen. It passes the view model's current response and, only when navigating, the stored
 * navigation stack. Two callbacks feed the outcome back: one sets screen state, the other stores
 * the new response and dialog command.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType

import app.navigation2.NavigationUtil
import app.upload.NavListStore

/**
 * Fetches and navigates to the next screen using the current screen's type
 */
class NavigateToScreenCoroutine3(
    private val model: NavigateToScreenModel,
    private val viewModel: VideoKycViewModel,
    private val navigate: Boolean
) {
    suspend fun run() {
        // Both a null type and a type that getType cannot resolve end up as INFO_SCREEN.
        val type = if (model.currentScreenType == null) {
            ScreenType.INFO_SCREEN
        } else {
            ScreenType.getType(model.currentScreenType)
        }

        val serverSideScreenId = type ?: ScreenType.INFO_SCREEN

        val screenResponse: ScreenResponseObject? = viewModel.screenResponse.value
        // When navigate is false the stack is null.
        val navStack = if (navigate) NavListStore.getList() else null
        NavigationUtil.fetchNextScreen(
            serverSideScreenId, screenResponse, navStack, null, navigate,
            { screen -> viewModel.setScreenState(screen) }
        ) { command, response ->
            viewModel.screenResponse.value = response
            viewModel.dialogState.value = command
            // The button is re-enabled after the response and dialog command are stored.
            viewModel.setButtonState(ButtonState.ENABLED)
        }
    }
}
