/*
 * Performs the API call attached to a tap and chooses a follow-up action from the result. A
 * missing URL logs an error and returns before any state changes. On success the button is
 * re-enabled and at most one follow-up runs: an action sent in the response, else the tap's own
 * click action when the model has neither a positive nor a negative action, else whichever of
 * those two the response status selects. On failure the error goes to NavigationUtil and is
 * tracked under the model's URL.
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

class ApiCallOnTapAction4(private val model: ApiCallOnTapModel?, private val owner: ScreenViewModel, private val context: Context, private val clickPair: Pair<*, *>) {
    suspend fun execute() {
        if (model?.url == null) {
            Log.e(owner.tag, "apiCallOnTap url null")
            return
        }

        owner.buttonState = ButtonState.LOADING

        val requestResponse = owner.repository.callApi(model.url ?: return, model.postData)

        when (requestResponse) {
            is JuleoResult.Success -> {
                Log.i(owner.tag, "apiCallOnTap success with url: ${model?.url}")
                owner.buttonState = ButtonState.ENABLED
                owner.loading = false
                // An action sent by the server takes priority over every action configured in the
                // model.
                val responseAction = (requestResponse.data as? ApiResponse)?.response?.action
                if (responseAction != null) {
                    owner.handleClickAction(action(responseAction), context)
                } else if (model?.positiveAction == null && model?.negativeAction == null) {
                    // This cast is unchecked and throws if the pair's first element is not a
                    // ClickActionModel.
                    val clickAction = (clickPair.first as ClickActionModel).clickAction
                    if (clickAction != null) {
                        owner.handleClickAction(action(clickAction), context)
                    }
                } else {
                    // Only the exact status string OK selects the positive action. Any other
                    // status, or data that is not an ApiResponse, selects the negative one.
                    if ((requestResponse.data as? ApiResponse)?.status == "OK") {
                        model?.positiveAction?.let { positiveAction ->
                            owner.handleClickAction(action(positiveAction), context)
                        }
                    } else {
                        model?.negativeAction?.let { negativeAction ->
                            owner.handleClickAction(action(negativeAction), context)
                        }
                    }
                }
            }

            is JuleoResult.Error -> {
                NavigationUtil.handleError(requestResponse, ScreenEventHandler(owner, 0), ScreenEventHandler(owner, 4))
                owner.buttonState = ButtonState.ENABLED
                TrackingUtils.trackError(model?.url, requestResponse)
            }
        }
    }
}
