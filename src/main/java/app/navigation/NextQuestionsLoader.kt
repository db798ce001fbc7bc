/*
 * Fetches the next questionnaire screen for a screen id held in a shared reference and shows it
 * through the view model. The request runs on the IO dispatcher after the loading state is set. On
 * success the mapped response is stored, its UI models are merged into the view model's map, and
 * showScreen is called with the new id. On error the failure is tracked, and both NavigationUtil
 * callbacks return the screen to the loaded state.
 */
package app.navigation

import com.renvobex.juleo.network.inputParams.GetNextQuestionsRequest
import screen.BaseResponseMapper

import android.content.Context
import app.location.TrackingUtils
import app.navigation2.NavigationUtil
import app.textfield.LoadedState
import app.textfield.LoadingState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal class NextQuestionsLoader(
    private val viewModel: QuestionnaireViewModel,
    private val screenIdRef: Ref.ObjectRef<String?>,
    private val context: Context,
) {

    suspend operator fun invoke() {

        viewModel.setScreenState(LoadingState)

        when (val result = withContext(Dispatchers.IO) {
            // A null reference element is sent as an empty screen id.
            viewModel.repository.getNextQuestions(GetNextQuestionsRequest(questionScreenId = screenIdRef.element ?: ""))
        }) {
            is JuleoResult.Success -> {
                val response = BaseResponseMapper.toScreenResponse(result.data)

                viewModel.screenResponse.value = response

                val uiModels = response?.ui
                val nextScreenId = response?.currentScreenId

                // Models are merged one at a time, so an incoming id replaces an existing entry
                // with the same id and other entries are kept.
                uiModels?.forEach { (id, model) ->
                    viewModel.setUiModels(viewModel.getUiModels() + (id to model))
                }

                // The next screen id comes straight from the response and may be null.
                viewModel.showScreen(context, nextScreenId)
            }

            is JuleoResult.Error -> {

                // Tracking
                TrackingUtils.trackError("/gw/ui/getnextnquestions", result)

                NavigationUtil.handleError(
                    result,
                    { viewModel.setScreenState(LoadedState) },
                    { viewModel.setScreenState(LoadedState) },
                )
            }

            else -> {}
        }
    }
}
