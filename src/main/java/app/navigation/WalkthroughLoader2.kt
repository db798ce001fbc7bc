package app.navigation

import app.location.AnalyticsTracker
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WalkthroughLoader2(
    private val viewModel: LoungeViewModel,
) {

    /**
     * Navigates to the walkthrough before logging out, so the user leaves the screen even when
     * logout fails; the session is cleared after the logout call, which still needs its token.
     */
    suspend operator fun invoke() {

        // Navigate to WalkThrough screen
        NavigationUtil.navigateTo(
            ScreenType.WALKTHROUGH_SCREEN,
            null,
            { viewModel.overlay.value = it }
        )

        // Both success and error are ignored; the logout result does not change navigation.
        when (val result = withContext(Dispatchers.IO) { viewModel.actionQueue.logOut() }) {
            is JuleoResult.Success -> {}
            is JuleoResult.Error -> {}
            else -> {}
        }
        AnalyticsTracker.clearSession()
    }
}
