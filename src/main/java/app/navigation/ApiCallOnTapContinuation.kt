/*
 * Runs a tap-triggered API call and then picks a follow-up click action from its result. The
 * button goes to LOADING before the call through viewModel.actionQueue, and back to ENABLED on
 * success or error. On success, an action carried in the response wins. Otherwise the configured
 * positive or negative action is picked by the response status, and if neither is configured, the
 * click action of the tapped element in pair.first runs. Errors go to NavigationUtil.handleError
 * with StateUpdateLambda callbacks and are tracked by URL.
 */
package app.navigation

import android.content.Context
import android.util.Log
import app.navigation2.NavigationUtil
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.action.ApiCallOnTapModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

suspend fun apiCallOnTapContinuation(
    apiAction: ApiCallOnTapModel?,
    viewModel: LoungeViewModel,
    callingActivity: Context,
    pair: Pair<ClickActionModel, *>
) {

    // Without a URL nothing is called and the button state is left as it was.
    if(apiAction?.url==null){
        Log.e(viewModel.tag, "apiCallOnTap url null")
        return
    }

    viewModel.setButtonState(ButtonState.LOADING)
    val response = viewModel.actionQueue.callApi(
        url = apiAction.url ?: return,
        postData = apiAction?.postData
    )
    if (response is JuleoResult.Success) {
        Log.i(viewModel.tag, "apiCallOnTap success with url: ${apiAction?.url}")
        viewModel.setButtonState(ButtonState.ENABLED)
        viewModel.setInProgress(false)
        (response.data as ApiResponse?)?.response?.action?.apply {
            viewModel.performClickAction(
                action(this)
            ,callingActivity)
        }?:run {
            // A status of "OK" picks positiveAction, while any other or missing status picks
            // negativeAction; if the chosen action is null, nothing runs.
            if (apiAction?.positiveAction != null || apiAction?.negativeAction != null) {
                if ((response.data as ApiResponse?)?.status == "OK") {
                    apiAction.positiveAction?.apply {
                        viewModel.performClickAction(
                            action(this)
                        ,callingActivity )
                    }
                } else {
                    apiAction.negativeAction?.apply {
                        viewModel.performClickAction(
                            action(this)
                        ,callingActivity)
                    }

                }
            } else {
                pair.first.let {
                    it.clickAction?.apply {
                        viewModel.performClickAction(
                            action(this)
                        ,callingActivity)
                    }
                }

            }
        }
    } else if (response is JuleoResult.Error) {
        // Index 0 routes screen-state updates to setScreenState, and index 1 routes navigation
        // commands to the overlay.
        NavigationUtil.handleError(
            response,
            StateUpdateLambda(viewModel, 0),
            StateUpdateLambda(viewModel, 1)
        )
        viewModel.setButtonState(ButtonState.ENABLED)
        TrackingUtils.trackError(
            apiAction?.url ?: "",
            response
        )
    }
}
