/*
 * Sends the view model's email and post data to its repository and branches on the result in a
 * single suspend call. On success with a click model, it clears the in-progress flag and hands the
 * view model an action built from that model. On error, it routes the result through the shared
 * error handler into screen state or navigation events, then records the failure for tracking.
 */
package app.navigation

import android.content.Context

import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

import app.location.TrackingUtils
import app.navigation2.NavigationUtil

/**
 * Submits the user's email to the backend and, on success, handles the
 * given click action.
 */
class EmailSubmitCoroutine(
    private val viewModel: EmailViewModel,
    private val model: ClickActionModel?,
    private val context: Context,
) {
    suspend fun run() {
        when (val result = viewModel.repository.submitEmail(
            viewModel.email,
            viewModel.postData
        )) {
            is JuleoResult.Success -> {
                // With a null model a success does nothing, so the in-progress flag keeps its
                // current value.
                model?.let {
                    viewModel._isActionInProgress.value = false
                    val action = action(it, null)
                    viewModel.handleClickAction(action, context)
                }
            }
            is JuleoResult.Error -> {
                NavigationUtil.handleError(
                    result,
                    { screenState -> viewModel.setScreenState(screenState) },
                    { dialog -> viewModel.navigationEvents.value = dialog }
                )

                // Tracking runs after the error has been routed.
                TrackingUtils.trackError("/gw/api/submitemail", result)
            }
        }
    }
}
