/*
 * Runs a server call for a tapped control as a coroutine body, then picks which follow-up click
 * action the screen view model should handle. The view model's button state is set to loading for
 * the call and back to enabled on either outcome. Failures go through the shared error handler and
 * error tracking. On success, an action sent back by the server comes first, then the model's
 * positive or negative action, then the click action carried in the pair.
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
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.CoroutineScope

class ApiCallOnTap(
        private val model: ApiCallOnTapModel?,
        private val viewModel: ScreenViewModel,
        private val context: Context,
        private val actionPair: Pair<*, *>
        ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // Without a URL nothing is called, and the button state is left as it was.
            if (model?.url == null) {
                Log.e(viewModel.tag, "apiCallOnTap url null")
                return
            }
            viewModel.buttonState = ButtonState.LOADING
            val result =
                viewModel.repository.callApi(model.url, model.postData)
            when (result) {
                is JuleoResult.Success -> {
                    Log.i(viewModel.tag, "apiCallOnTap success with url: ${model.url}")
                    viewModel.buttonState = ButtonState.ENABLED
                    val apiAction = result.data?.response?.action
                    if (apiAction != null) {
                        viewModel.handleClickAction(action(apiAction), context)
                    } else {
                        // The status check only picks a branch: if status is not "OK" and only a
                        // positive action is set, no action runs at all.
                        if (model.positiveAction != null || model.negativeAction != null) {
                            if (result.data?.status == "OK") {
                                model.positiveAction?.let {
                                    viewModel.handleClickAction(action(it), context)
                                }
                            } else {
                                model.negativeAction?.let {
                                    viewModel.handleClickAction(action(it), context)
                                }
                            }
                        } else {
                            (actionPair.first as ClickActionModel).clickAction?.let { clickAction ->
                                viewModel.handleClickAction(action(clickAction), context)
                            }
                        }
                    }
                }
                is JuleoResult.Error -> {
                    NavigationUtil.handleError(
                        result,
                        ScreenEventHandler(viewModel, 0),
                        ScreenEventHandler(viewModel, 4),
                    )
                    // The button is reset only after handleError, so it stays loading while the
                    // error is dispatched.
                    viewModel.buttonState = ButtonState.ENABLED
                    TrackingUtils.trackError(model.url, result)
                }
            }
        }
    }
