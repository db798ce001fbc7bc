/*
 * Optionally loads the next screen before navigating. It records the model's tracking data first.
 * When prefetching is on and the request is complete, it fetches the screen from the repository
 * that matches the screen type. A missing input, an error or an empty result returns the screen
 * the caller passed in, which may itself be null.
 */
package app.upload

import app.location.TrackingUtils
import app.remote.calls.UserRepository
import app.remote.calls.GetWalkthroughScreens
import app.remote.calls.LoginRepository
import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScreenPrefetcher {

    suspend fun prefetchScreen(model: NavigateToScreenModel, currentScreen: ScreenResponseObject?): ScreenResponseObject? {

        // Tracking runs before the prefetch check, so it happens on every call.
        TrackingUtils.track(model.trackingData)

        if (!model.prefetch){
            return  currentScreen
        }

        // Login and walkthrough screens are fetched without an id
        if (model.nextScreenType != ScreenType.LOGIN_SCREEN.type
            && model.nextScreenType != ScreenType.WALKTHROUGH_SCREEN.type) {

            // Screen types other than login and walkthrough need a non-empty id and a non-empty
            // type; without either, the current screen is returned.
            when (model.nextScreenId){

                null -> {
                    return currentScreen
                }
                "" ->{
                    return currentScreen
                }

            }

            when(model.nextScreenType){
                null -> {
                    return currentScreen
                }
                "" ->{
                    return currentScreen
                }

            }
        }
        val screenId = model.nextScreenId
        val screenType = model.nextScreenType

        return when(val result = prefetchScreenData(screenId, screenType)) {
                is JuleoResult.Error -> {
                    currentScreen

                }
                is JuleoResult.Success -> {

                    // A success with null data also keeps the current screen.
                    result.data ?: currentScreen
                }
            }

    }

    private suspend fun prefetchScreenData(screenId: String?, screenType: String?): JuleoResult<ScreenResponseObject?> {
        return if (screenType == ScreenType.LOGIN_SCREEN.type){
            // Login and walkthrough fetches run on the IO dispatcher, while the generic fetch
            // below runs in the caller's context.
            withContext(Dispatchers.IO) { LoginRepository().getLoginScreen() }
        }else if (screenType == ScreenType.WALKTHROUGH_SCREEN.type){
            withContext(Dispatchers.IO) { GetWalkthroughScreens(LoginRepository())() }

        }else {
            // From prefetchScreen, this branch is reached only with a non-empty id and type, so
            // the empty-string fallbacks do not apply there.
            UserRepository().getScreen(screenId ?: "", screenType?:"")
        }

    }
}
