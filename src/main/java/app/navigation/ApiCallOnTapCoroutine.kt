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

/**
 * Posts to the model's url and then picks exactly one follow-up: an action in the response wins,
 * then positive or negative by status, then the tapped action's own clickAction.
 */
suspend fun apiCallOnTapCoroutine(
    model: ApiCallOnTapModel?,
    viewModel: RapidFireViewModel,
    context: Context,
    pair: Pair<ClickActionModel, *>
) {

    // Without a url no request is made and the button state is left unchanged.
    if (model?.url == null) {
        Log.e("NavigationUtil", "apiCallOnTap url null")
        return
    }

    viewModel.setButtonState(ButtonState.LOADING)

    val res = viewModel.userRepository.callApi(
        model.url ?: return,
        model.postData
    )

    when (res) {
        is JuleoResult.Success<*> -> {
            val api = res.data as ApiResponse?

            Log.i("NavigationUtil", "apiCallOnTap success with url: ${model.url}")
            viewModel.setButtonState(ButtonState.ENABLED)
            viewModel.setActionInProgress(false)

            when {
                // ---------------- ACTION FROM RESPONSE ----------------
                api?.response?.action != null -> {
                    viewModel.handleClickAction(context, api.response?.action ?: return)
                }

                // ---------------- POSITIVE / NEGATIVE BY STATUS ----------------
                model.positiveAction != null || model.negativeAction != null -> {
                    // Only the exact status "OK" counts as success; any other status, or a null
                    // response body, takes the negative action.
                    if (api?.status == "OK") {
                        model.positiveAction
                            ?.let {
                                viewModel.handleClickAction(context, it)
                            }
                    } else {
                        model.negativeAction
                            ?.let {
                                viewModel.handleClickAction(context, it)
                            }
                    }
                }

                // ---------------- FALLBACK ----------------
                else -> {
                    pair.first.clickAction
                        ?.let {
                            viewModel.handleClickAction(context, it)
                        }
                }
            }
        }

        is JuleoResult.Error -> {
            // The error path restores the button but leaves the action-in-progress flag as it was,
            // unlike the success path.
            NavigationUtil.handleError(
                res,
                MainViewModelCallbacks(viewModel, 0),
                MainViewModelCallbacks(viewModel, 1)
            )
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError(model.url, res)
        }
    }
}
