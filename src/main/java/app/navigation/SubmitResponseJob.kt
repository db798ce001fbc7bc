/*
 * Submits the answers stored for the current questionnaire screen to the click model's URL, then
 * reacts to the result. On success, it may write the edited question screen back into the UI
 * models and adopts any new question order. It then clears loading, enables the button and runs
 * the response's next action, or else the click model's own action. On error, it records the
 * failure and passes it to the navigation helper.
 */
package app.navigation

import android.content.Context
import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel
import kotlin.jvm.internal.Ref

class SubmitResponseJob(
    private val pair: Pair<*, *>,
    private val viewModel: QuestionnaireViewModel,
    private val ref: Ref.ObjectRef<QuestionScreenModel>,
    private val context: Context
) {
    suspend fun run() {
        // The pair's first element must be a ClickActionModel; anything else throws a
        // ClassCastException here.
        val clickModel = pair.first as ClickActionModel
        val url = clickModel.url ?: "/gw/api/submitresponse"
        val responses = viewModel.responseMap.value[viewModel.currentScreenId]
        // Stops before any request when the current screen has no response entry or the entry is
        // not a map.
        if (responses !is Map<*, *>) {
            Log.e("QuestionViewModel", "screenResponses[currentScreenId] is not a valid Map")
            return
        }
        val result = viewModel.submitResponse(
            url = url,
            screenId = viewModel.getScreenId() ?: "",
            responses = responses as Map<String, Any?>,
            postData = clickModel.postData
        )

        if (result is JuleoResult.Success) {
            // Unless the click model opts out, the current screen's UI model is replaced with a
            // copy holding the question screen from ref. A missing UI model stores null under that
            // id.
            if (!clickModel.shouldNotUpdateUiModel) {
                viewModel.setUiModels(
                    viewModel.getUiModels() + Pair(
                        viewModel.currentScreenId,
                        viewModel.getUiModels()[viewModel.currentScreenId]?.copy(questionScreen = ref.element)
                    )
                )
            }

            val questionOrder = result.data?.response?.apiData?.questionOrder
            if (questionOrder != null) {
                viewModel.questionOrder = questionOrder
            }

            viewModel.setLoading(false)
            viewModel.setButtonState(ButtonState.ENABLED)

            val nextAction = result.data?.response?.action
            if (nextAction != null) {
                viewModel.handleClickAction(action(nextAction, null), context)
            } else if (clickModel.clickAction != null) {
                viewModel.handleClickAction(action(clickModel.clickAction!!, null), context)
            }

            Log.i(viewModel.tag, "Submission successful for ${viewModel.getScreenId()}")
        } else if (result is JuleoResult.Error) {
            TrackingUtils.trackError(url, result)
            Log.e(viewModel.tag, "Error during submission for ${viewModel.getScreenId()}")
            // On error the handler sets the screen state or, for an invalid session, navigates.
            NavigationUtil.handleError(
                result,
                viewModel::setScreenState
            ) { viewModel.navigationEvents.value = it }
        }
    }
}
