/*
 * Runs an API call configured on a tap and turns its outcome into a follow-up click action on the
 * video KYC view model. The button shows loading while the request is awaited and is enabled again
 * after both success and error. If the model or its url is missing, the function only logs and
 * returns, leaving the button unchanged.
 */
package app.navigation

import android.content.Context
import android.util.Log

import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.ApiCallOnTapModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.ApiResponse
import com.renvobex.juleo.models.dataModels.remote.JuleoResult

internal suspend fun ApiCallOnTapAction3(
    apiCallOnTap: ApiCallOnTapModel?,
    viewModel: VideoKycViewModel,
    context: Context,
    actionPair: Pair<ClickActionModel, Map<String, Any?>?>
) {
    val url = apiCallOnTap?.url
    if (apiCallOnTap == null || url == null) {
        Log.e("NavigationUtil", "apiCallOnTap url null")
        return
    }

    viewModel.setButtonState(ButtonState.LOADING)
    // callApi is awaited here, which is why this function is suspend and must run in a coroutine.
    when (val apiCall = viewModel.userRepository.callApi(url, apiCallOnTap.postData)) {
        is JuleoResult.Success -> {
            Log.i("NavigationUtil", "apiCallOnTap success with url: ${apiCallOnTap.url}")
            viewModel.setButtonState(ButtonState.ENABLED)
            viewModel.setLoading(false)
            // An action returned in the response body takes precedence over any configured
            // positive or negative action.
            val clickAction = (apiCall.data as ApiResponse?)?.response?.action
            if (clickAction != null) {
                viewModel.handleClickAction(context, clickAction)
            } else {

                // check if any action is configured
                if (apiCallOnTap.positiveAction == null && apiCallOnTap.negativeAction == null) {
                    // With neither action configured, the tapped click's own clickAction runs, if
                    // it has one.
                    actionPair.first.clickAction?.let {
                        viewModel.handleClickAction(context, it)
                    }
                } else {
                    // Only a status of exactly "OK" picks the positive action. Any other status,
                    // including a null response, picks the negative one.
                    if ((apiCall.data as ApiResponse?)?.status == "OK") {
                        apiCallOnTap.positiveAction?.let {
                            viewModel.handleClickAction(context, it)
                        }
                    } else {
                        apiCallOnTap.negativeAction?.let {
                            viewModel.handleClickAction(context, it)
                        }
                    }
                }
            }
        }

        is JuleoResult.Error -> {
            // Kinds 0 and 1 of SubViewModelCallbacks set the screen state and the dialog state;
            // the button is still set to ENABLED afterwards.
            NavigationUtil.handleError(apiCall, SubViewModelCallbacks(viewModel, 0), SubViewModelCallbacks(viewModel, 1))
            viewModel.setButtonState(ButtonState.ENABLED)
            // Errors are tracked against the requested url after the button is re-enabled.
            TrackingUtils.trackError(url, apiCall)
        }
    }
}
