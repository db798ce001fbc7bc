/*
 * Logs the user out through the repository and clears the analytics session. It then navigates to
 * the walkthrough screen with no screen data, posting the command to the view model's click
 * navigation command.
 */
package app.navigation

import app.navigation2.NavigationUtil
import app.location.AnalyticsTracker
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.CoroutineScope

class LoadWalkthroughScreen(
    private val viewModel: ScreenViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val res = viewModel.repository.logOut()

        if (res is JuleoResult.Success) {
        } else if (res is JuleoResult.Error) {
        }
        // The stored session is cleared even when the logout call fails.
        AnalyticsTracker.clearSession()
        NavigationUtil.navigateTo(
            ScreenType.WALKTHROUGH_SCREEN,
            null
        ) { viewModel.clickNavCommand.value = it }
    }
}
