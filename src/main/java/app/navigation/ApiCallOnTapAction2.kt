/*
 * Runs an API call triggered by a tap on a questionnaire screen, then dispatches a follow-up click
 * action through the view model. The button shows LOADING while storage's callApi runs, and it
 * goes back to the caller's buttonState on both success and error. On success, the follow-up
 * action is chosen from the response body, the tap model, or the pair's first element. Failures go
 * through NavigationUtil.handleError and are tracked against the url.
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

suspend fun apiCallOnTapAction(
    tapModel: ApiCallOnTapModel?,
    viewModel: QuestionnaireViewModel,
    buttonState: ButtonState,
    context: Context,
    clickActions: Pair<ClickActionModel, *>
){
    val url = tapModel?.url
    // A null tap model or a null url stops here, before the button is set to LOADING, so no
    // spinner is left on.
    if (url == null) {
        Log.e(viewModel.tag, "apiCallOnTap url null")
        return
    }
    viewModel.setButtonState(ButtonState.LOADING)
    when (
        val result =
            viewModel.storage.callApi(url, tapModel.postData)
    ) {
        is JuleoResult.Success -> {
            Log.i(viewModel.tag, "apiCallOnTap success with url: " + tapModel.url)
            viewModel.setButtonState(buttonState)
            // Loading is cleared only on the success path.
            viewModel.setLoading(false)
            // The response's own action wins; otherwise positive/negative by status, else the fallback click action
            (result.data as ApiResponse?)?.response?.action?.let {
                viewModel.handleClickAction(action(it, null), context)
            } ?: run {
                // If either action is set, the clickActions fallback is skipped even when no
                // action runs; for example, status "FAIL" with only positiveAction set runs
                // nothing.
                if (tapModel.positiveAction != null || tapModel.negativeAction != null) {
                    // Any status other than exactly "OK", including null data, takes the negative
                    // branch.
                    if ((result.data as ApiResponse?)?.status == "OK") {
                        tapModel.positiveAction?.let { viewModel.handleClickAction(action(it), context) }
                    } else {
                        tapModel.negativeAction?.let { viewModel.handleClickAction(action(it), context) }
                    }
                }
                else{
                    // Only the pair's first element is consulted, and its second value is never
                    // read.
                    clickActions.first.clickAction?.let { viewModel.handleClickAction(action(it, null), context) }
                }
            }
        }

        is JuleoResult.Error -> {
            // Errors set the screen state, or for an invalid session the navigation command.
            NavigationUtil.handleError(result, viewModel::setScreenState) { viewModel.navigationEvents.value = it }
            viewModel.setButtonState(buttonState)
            TrackingUtils.trackError(url, result)
        }
    }
}
