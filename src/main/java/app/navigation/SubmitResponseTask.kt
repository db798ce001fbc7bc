/*
 * Submits a questionnaire screen's answers. The click action supplies the URL, post data and
 * fallback action, and the pair's second value holds the answers. On success, the current UI model
 * takes the edited question screen, the question order may be replaced, loading ends and the next
 * action runs. Errors are tracked and passed to the shared handler.
 */
package app.navigation

import android.content.Context
import android.util.Log
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.screens.QuestionScreenModel
import kotlin.jvm.internal.Ref

suspend fun QuestionnaireViewModel.submitResponseTask(
    urlAndResponses: Pair<ClickActionModel, Map<String, Any?>?>,
    questionModelRef: Ref.ObjectRef<QuestionScreenModel?>,
    context: Context
) {
    // If the click action has no URL, the default submit-response endpoint is used.
    val urlPath = urlAndResponses.first.url ?: "/gw/api/submitresponse"
    val screenResponsesMap = urlAndResponses.second

    if (screenResponsesMap == null) {
        Log.e("QuestionViewModel", "screenResponses[currentScreenId] is not a valid Map")
        return
    }

    val apiResult = submitResponse(
        url = urlPath,
        screenId = getScreenId().orEmpty(),
        responses = screenResponsesMap,
        postData = urlAndResponses.first.postData
    )

    if (apiResult is JuleoResult.Success) {
        // The entry for currentScreenId is replaced with a copy that holds the question screen
        // from questionModelRef. If no entry existed, the key is mapped to null.
        if (!urlAndResponses.first.shouldNotUpdateUiModel) {
            setUiModels(getUiModels() +
                getUiModels()[currentScreenId]?.copy(
                    questionScreen = questionModelRef.element
                ).let {
                    currentScreenId to it
                })
        }

        apiResult.data?.response?.apiData?.questionOrder?.let { order ->
            questionOrder = order
        }

        setLoading(false)

        // The server's action takes priority. The click action's own action runs only when the
        // response carries none.
        apiResult.data?.response?.action?.let { nextAction ->
            handleClickAction(action(nextAction, null), context)
        } ?: urlAndResponses.first.clickAction?.let { nextAction ->
            handleClickAction(action(nextAction, null), context)
        }

        Log.i(tag, "Submission successful for ${getScreenId()}")

    } else if (apiResult is JuleoResult.Error) {
        TrackingUtils.trackError(urlPath, apiResult)
        Log.e(tag, "Error during submission for ${getScreenId()}")

        NavigationUtil.handleError(apiResult, ::setScreenState) { navigationEvents.value = it }
    }
}
