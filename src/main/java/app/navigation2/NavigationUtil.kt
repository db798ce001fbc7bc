/*
 * Turns server screen responses into navigation commands and turns failed requests into error
 * states. fetchNextScreen asks for the next screen on the IO dispatcher. On success it passes the
 * returned response to navigateTo, which resolves a route and sends exactly one command through
 * the caller's lambda. On failure handleError either sets an error ScreenState or, for code 401,
 * navigates to the walkthrough. The callback gets each command paired with the response it came
 * from: the new one on success, or the one passed in on error.
 */
package app.navigation2

import android.util.Log
import app.location.AnalyticsTracker
import app.location.TrackingUtils
import app.remote.calls.UserRepository
import app.textfield.ErrorState2
import app.textfield.ScreenState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException

object NavigationUtil {

    fun navigateTo(
        type: ScreenType?, response: ScreenResponseObject?,
        command: (NavigationCommand) -> Unit,
    ) {
        val currentScreenId = response?.currentScreenId
        // Null when the response, its id or its ui entry is absent; getType then decides what a
        // null type resolves to.
        val currentScreenType = response?.ui?.getOrDefault(key = currentScreenId, defaultValue = null)?.screenConfig?.screenType

        val current = ScreenType.getType(type = currentScreenType).also {
            Log.d("tag","Navigation util called with next screen type = $type and current screen id = $currentScreenId and current screen type found is $it")
        }
        // An explicit type wins over the response. navigateTo(null, response) follows the server's
        // current screen, while handleError's walkthrough call depends only on WALKTHROUGH_SCREEN.
        val requiredType = type?.type ?: current?.type
        // A type that can't be resolved, or one without a route, falls through to the run branch
        // below.
        ScreenType.getType(requiredType)?.route?.let {
            Log.d("NavigationUtil", "Navigating to screen $requiredType with route = ${ScreenType.getType(requiredType)?.route}")
            command(
                NavigationEvent(
                    nextScreenId = ScreenType.getType(requiredType)?.route
                )
            )
        } ?: run {
            // The error route is sent before logging and tracking, so the caller always gets a
            // command.
            command(NavigationEvent(ScreenType.ERROR_SCREEN.route))
            Log.e("NavigationUtil", "Unknown screen type: $requiredType")
            TrackingUtils.trackError("Unknown screen type: $requiredType", null)
        }
    }

    fun handleError(
        result: JuleoResult.Error,
        updateScreenState: (ScreenState) -> Unit,
        navigate: (NavigationCommand) -> Unit,
    ) {
        // Order matters: ConnectException and UnknownHostException are IOException subclasses, so
        // an IOException branch placed first would turn them into GENERAL.
        when (result.exception) {
            is ConnectException -> {
                updateScreenState(ErrorState2(ErrorType.NO_INTERNET))
            }

            is UnknownHostException -> {
                updateScreenState(ErrorState2(ErrorType.NO_INTERNET))
            }

            is IOException -> {
                updateScreenState(ErrorState2(ErrorType.GENERAL))
            }

            else -> {
                // Reached only when the exception is not an IOException, including when it is
                // null.
                if (result.errorCode == 401) {
                    Log.i("NavigationUtil", "Unauthorized user. Navigating to Walkthrough")
                    AnalyticsTracker.clearSession()
                    navigateTo(ScreenType.WALKTHROUGH_SCREEN, null) { command -> navigate(command) }
                } else {
                    updateScreenState(ErrorState2(ErrorType.GENERAL))
                }
            }
        }
    }

    suspend fun fetchNextScreen(
        screenType: ScreenType,
        response: ScreenResponseObject?,
        tags: List<String>? = null,
        screenId: String? = null,
        isPreview: Boolean = false,
        updateScreenState: (ScreenState) -> Unit,
        callback: (NavigationCommand, ScreenResponseObject?) -> Unit,
    ) {

        val dataSource = UserRepository()
        // Starts as the caller's response so error-path commands still carry it; only success
        // replaces it.
        var current = response
        // The repository call runs on the IO dispatcher, and execution resumes on the caller's
        // context before the result is handled.
        val result = withContext(Dispatchers.IO) {
            dataSource.getNextScreen(
                screenType.type,
                tags,
                screenId,
                isPreview
            )
        }
        when (result) {
            is JuleoResult.Success -> {
                current = result.data
                navigateTo(null,
                    current,
                    command = {
                        callback(it, current)
                    })
            }

            is JuleoResult.Error -> {
                handleError(
                    result = result,
                    updateScreenState = updateScreenState,
                    navigate = { command ->
                        callback(command, current)
                    })
                // Tracking runs after handleError, so the caller's state update or navigation
                // comes first.
                TrackingUtils.trackError("/gw/ui/getnextscreen", result)
            }
        }
    }
}
