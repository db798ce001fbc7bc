/*
 * Turns a navigation command into a NavController action. Events navigate to their target screen,
 * and dialog states pop the back stack or close the activity. Any exception falls back to the
 * error screen, and setCurrentScreen runs after each navigation, including that fallback.
 */
package app.upload

import android.content.Context
import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.navOptions
import app.location.AppUtils
import app.navigation2.DialogState
import app.navigation2.NavigationCommand
import app.navigation2.NavigationEvent
import com.renvobex.juleo.models.dataModels.types.ScreenType

suspend fun handleNavigationCommand(
    command: NavigationCommand?,
    navController: NavController,
    setCurrentScreen: () -> Unit,
    context: Context,
    restoreState: Boolean,
    popUpToCurrent: Boolean
) {
    if (command == null) return

    try {
        when (command) {
            is NavigationEvent -> {
                val nextScreenId = command.nextScreenId
                // A missing screen id sends the user to the error screen instead of failing.
                val destination = nextScreenId ?: ScreenType.ERROR_SCREEN.route

                // Set navigation options
                navController.navigate(destination, navOptions(
                    NavigateAction(restoreState, navController, popUpToCurrent)
                ))

                setCurrentScreen()
            }
            is DialogState -> {

                // popBackStack returns false when nothing was popped; then the activity is
                // finished, if one can be found from the context.
                if (!navController.popBackStack()) {
                    val activity = AppUtils.findActivity(context)
                    activity?.finish() // Force finish when no back stack
                }

            }
        }
    } catch (e: Exception) {
        navController.navigate(ScreenType.ERROR_SCREEN.route)
        setCurrentScreen()
        Log.e("HandleNavigationCommand", e.message.toString())
        return
    }
}
