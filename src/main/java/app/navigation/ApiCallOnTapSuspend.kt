/*
 * Makes the API call set up for a tap and then picks the follow-up action from the result. It puts
 * the button into loading and posts the model's postData to its url through the view model's
 * repository. On success it re-enables the button, clears the in-progress flag and runs at most
 * one follow-up action through the view model. On error it passes the result to NavigationUtil's
 * error handling, re-enables the button and tracks the failure against the url.
 */
package app.navigation

import android.content.Context
import android.util.Log
import com.renvobex.juleo.models.dataModels.action.ApiCallOnTapModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import app.location.TrackingUtils
import app.navigation2.NavigationUtil

suspend fun apiCallOnTapSuspend(
    apiCallModel: ApiCallOnTapModel?,
    viewModel: RapidFireViewModel,
    context: Context,
    clickActionPair: Pair<ClickActionModel, Map<String, Any?>?>
) {
    val url = apiCallModel?.url
    // A null model or url ends the call here, before the button state changes, so nothing is sent.
    if (apiCallModel == null || url == null) {
        Log.e("NavigationUtil", "apiCallOnTap url null")
        return
    }
    viewModel.setButtonState(ButtonState.LOADING)

    val result = viewModel.userRepository.callApi(
        url = url,
        postData =apiCallModel.postData
    )

    when (result) {
        is JuleoResult.Success -> {
            Log.i("NavigationUtil", "apiCallOnTap success with url: $url" )
            viewModel.setButtonState(ButtonState.ENABLED)
            viewModel.setActionInProgress(false)

            val emailResponse = result.data
            // Precedence: an action in the response wins. Otherwise the model's positive or
            // negative action runs. Only when the model has neither does the tapped action's own
            // clickAction run.
            if (emailResponse?.response?.action != null) {
                viewModel.handleClickAction(context, emailResponse.response.action)
            } else if (apiCallModel.positiveAction != null || apiCallModel.negativeAction != null) {
                // Any status other than "OK", including a null response, selects the negative
                // action. If the chosen action is null, nothing runs.
                if (emailResponse?.status == "OK") {
                    apiCallModel.positiveAction?.let {
                        viewModel.handleClickAction(context, it)
                    }
                } else {
                    apiCallModel.negativeAction?.let {
                        viewModel.handleClickAction(context, it)
                    }
                }
            } else {
                // fallback
                val clickAction = clickActionPair.first
                clickAction.clickAction?.let {
                    viewModel.handleClickAction(context, it)
                }
            }
        }

        is JuleoResult.Error -> {
            // The two callbacks differ only in the number passed with the view model.
            NavigationUtil.handleError(
                result,
                MainViewModelCallbacks(viewModel, 0),
                MainViewModelCallbacks(viewModel, 1)
            )
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError(url, result)
        }
    }
}
