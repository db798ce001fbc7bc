/*
 * Runs a tap-triggered API call for a media-picker screen, then picks which click action to run
 * from the outcome. The button shows as loading during the call. On success the button is
 * re-enabled, and the follow-up action comes from the server response first, then the model's
 * positive or negative action, and otherwise the tapped element's own click action. On failure the
 * error goes to NavigationUtil.handleError with callbacks that set the screen state or the dialog
 * command, then the button is re-enabled and the error is tracked.
 */
package app.navigation

import android.content.Context
import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.ApiCallOnTapModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

internal suspend fun apiCallOnTap(
    apiCallModel: ApiCallOnTapModel?,
    viewModel: MediaPickerViewModel,
    context: Context,
    event: Pair<ClickActionModel, *>
) {
    // A missing model and a missing url both end here, before the button state changes, so the
    // button is never left in the loading state.
    if (apiCallModel?.url == null) {
        Log.e(viewModel.screenTag, "apiCallOnTap url null")
        return
    }
    viewModel.setButtonState(ButtonState.LOADING)
    when (
        val result =
            viewModel.userRepository.callApi(
                apiCallModel.url ?: return,
                apiCallModel.postData
            )
    ) {
        is JuleoResult.Success -> {
            Log.i(viewModel.screenTag, "apiCallOnTap success with url: ${apiCallModel.url}")
            viewModel.setButtonState(ButtonState.ENABLED)
            viewModel.setActionInProgress(false)
            val response =
                result.data as ApiResponse?
            val action = response?.response?.action
            // An action sent by the server takes precedence over the model's own actions.
            if (action != null) {
                viewModel.handleClickAction(
                    action(action),
                    context
                )
            } else {
                // With neither a positive nor a negative action configured, the response status is
                // ignored and the tapped element's click action runs, if it has one.
                if (apiCallModel.positiveAction == null && apiCallModel.negativeAction == null) {
                    val clickAction =
                        event.first.clickAction
                    if (clickAction != null) {
                        viewModel.handleClickAction(action(clickAction), context)
                    }
                } else {
                    // Only the exact status "OK" runs the positive action; a null response or any
                    // other status runs the negative action.
                    if (response?.status == "OK") {
                        val positiveAction = apiCallModel.positiveAction
                        if (positiveAction != null) {
                            viewModel.handleClickAction(
                                action(positiveAction),
                                context
                            )
                        }
                    } else {
                        val negativeAction = apiCallModel.negativeAction
                        if (negativeAction != null) {
                            viewModel.handleClickAction(
                                action(negativeAction),
                                context
                            )
                        }
                    }
                }
            }
        }

        is JuleoResult.Error -> {
            // Kind 0 sends screen-state updates to setScreenState and kind 1 sends navigation
            // commands to dialogState, as NavigationCallback2 maps them.
            NavigationUtil.handleError(
                result = result,
                updateScreenState = NavigationCallback2(viewModel, 0),
                navigate = NavigationCallback2(viewModel, 1)
            )
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError(apiCallModel.url, result)
        }
    }
}
