/*
 * Runs one refresh pass: a pending page refresh clears the lounge screen, reapplies the location
 * state without the current screen's ui entry and resets the flag, and then, if no lounge screen
 * exists, a response is applied.
 */
package app.screens

import android.content.Context
import app.navigation.LoungeViewModel
import app.navigation.MotionDetectionViewModel

/**
 * Handles a pending page refresh from [responseHolder] and applies a screen response to
 * [screenModel] when it shows no screen yet.
 */
class ScreenRefreshCoroutine4(
    val screenModel: LoungeViewModel,
    val responseHolder: MotionDetectionViewModel,
    val context: Context,
) {

    fun run() {
        val model = screenModel
        val resp = model.screenResponse.value
        val loc = responseHolder.locationState.value
        val fresh = loc?.refreshPage == true
        if (fresh) {
            model.loungeScreen.value = null
            if (model.currentScreenId.isNotEmpty()) {
                val ui = loc.ui
                // For currentScreenId "home" with ui holding "home" and "menu", only "menu" is
                // passed on; a null ui stays null.
                model.applyScreenResponse(
                    loc.copy(
                        ui = ui?.let { it - model.currentScreenId }
                    ),
                    context,
                )
            }
            responseHolder.locationState.value = loc.copy(refreshPage = false)
        }
        // resp and loc were read before the refresh step, so a null resp applies loc, an equal
        // resp applies nothing and a different resp applies resp.
        if (model.getLoungeScreen() == null) {
            if (resp == null) {
                model.applyScreenResponse(loc, context)
            } else if (resp != loc) {
                model.applyScreenResponse(resp, context)
            }
        }
    }
}
