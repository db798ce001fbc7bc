/*
 * Calls a configured URL through the checkout repository, then picks the next click action from
 * the result. The button shows LOADING during the call and goes back to ENABLED on success or
 * error. Follow-up actions go back through viewModel.handleClickAction, and failures go through
 * NavigationUtil.handleError and error tracking.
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

class ApiCallOnTapAction(
    private val model: ApiCallOnTapModel?,
    private val viewModel: CheckoutViewModel,
    private val context: Context,
    private val actionPair: Pair<*, *>
){
    suspend fun run() {
        val url = model?.url
        // Both the model and its url are required; if either is missing, only a log entry is
        // written and the button state is left as it was.
        if (model == null || url == null) {
            Log.e(viewModel.tag, "apiCallOnTap url null")
            return
        }
        viewModel.setButtonState(ButtonState.LOADING)
        val result = viewModel.repository.callApi(url, model.postData)
        if (result is JuleoResult.Success) {
            Log.i(viewModel.tag, "apiCallOnTap success with url: $url")
            viewModel.setButtonState(ButtonState.ENABLED)
            viewModel.setActionInProgress(false)
            val responseAction = (result.data as ApiResponse?)?.response?.action
            // Branch order decides the follow-up. An action in the response body wins. Next, if
            // the model defines neither positive nor negative action, the click action of
            // actionPair.first is used. Otherwise a status of exactly "OK" runs positiveAction and
            // any other status runs negativeAction. Example: no response action, positiveAction
            // set and status "FAIL" leads to negativeAction, which does nothing if it is null.
            if (responseAction != null) {
                viewModel.handleClickAction(
                    action(
                        responseAction,
                        null
                    ), context
                )
            } else if (model.positiveAction == null && model.negativeAction == null) {
                (actionPair.first as ClickActionModel).clickAction?.let { action ->
                    viewModel.handleClickAction(
                        action(
                            action,
                            null
                        ), context
                    )
                }
            } else if ((result.data as ApiResponse?)?.status == "OK") {
                model.positiveAction?.let {
                    viewModel.handleClickAction(
                        action(it),
                        context
                    )
                }
            } else {
                model.negativeAction?.let {
                    viewModel.handleClickAction(
                        action(it),
                        context
                    )
                }
            }
        } else if (result is JuleoResult.Error) {
            // The failure is tracked under the requested url itself, so each configured endpoint
            // gets its own tracking entries.
            NavigationUtil.handleError(result, viewModelEventHandler(viewModel, 0), viewModelEventHandler(viewModel, 1))
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError(url, result)
        }
    }

}
