/*
 * Clears the analytics session, navigates to the walkthrough with no prefetched response, then
 * calls storage.logOut on the IO dispatcher.
 */
package app.navigation

import app.location.AnalyticsTracker
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun QuestionnaireViewModel.loadWalkthrough() {
    AnalyticsTracker.clearSession()

    // The walkthrough opens at once; the logout call follows.
    NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, null) {
        navigationEvents.value = it
    }

    val result = withContext(Dispatchers.IO){ storage.logOut() }
    // handle result
    when (result) {
        is JuleoResult.Success -> {}
        is JuleoResult.Error -> {}
    }
}
