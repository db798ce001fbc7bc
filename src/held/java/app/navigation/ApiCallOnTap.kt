package app.navigation

import android.util.Log
import app.navigation2.NavigationUtil
import app.location.TrackingUtils
import com.renvobex.juleo.models.dataModels.action.ApiCallOnTapModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.CoroutineScope

/**
 * Calls the tap's API and then runs a follow-up action. The order is: an action from the response
 * first, then the positive or negative action, and last the click action in actionPair.first.
 */
class ApiCallOnTap(
        private val model: ApiCallOnTapModel?,
        private val viewModel: ApiViewModel,
        private val actionPair: Pair<*, *>
        ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Without a URL no request is made and the button state stays as it was.
            if (model?.url == null) {
                Log.e(viewModel.tag, "apiCallOnTap url null")
                return
            }
            // The button shows loading until the call returns; it is enabled again on both success
            // and error.
            viewModel.buttonState.value = ButtonState.LOADING
            val result =
                viewModel.repository.callApi(model.url, model.postData)
            when (result) {
                is JuleoResult.Success -> {
                    Log.i(viewModel.tag, "apiCallOnTap success with url: ${model.url}")
                    viewModel.buttonState.value = ButtonState.ENABLED
                    val apiAction = result.data?.response?.action
                    if (apiAction != null) {
                        viewModel.handleAction(action(apiAction))
                    } else {
                        if (model.positiveAction != null || model.negativeAction != null) {
                            // The positive action runs only when the status is exactly "OK"; any
                            // other status, including null, runs the negative action.
                            if (result.data?.status == "OK") {
                                model.positiveAction?.let {
                                    viewModel.handleAction(action(it))
                                }
                            } else {
                                model.negativeAction?.let {
                                    viewModel.handleAction(action(it))
                                }
                            }
                        } else {
                            (actionPair.first as ClickActionModel).clickAction?.let { clickAction ->
                                viewModel.handleAction(action(clickAction))
                            }
                        }
                    }
                }
                is JuleoResult.Error -> {
                    // Error handling runs before the button is enabled again and the error is
                    // logged.
                    NavigationUtil.handleError(
                        result,
                        { viewModel.onForbiddenError() },
                        { viewModel.onUnAuthorizedError() },
                    )
                    viewModel.buttonState.value = ButtonState.ENABLED
                    TrackingUtils.trackError(model.url, result)
                }
            }
        }
    }
