/*
 * Fetches verification data once and acts on the outcome through the verification view model. If
 * the response holds an action, that action is dispatched. If it holds none, the verification
 * config is stored, possibly as null, and isVerifying is set to true. An error is routed through
 * NavigationUtil, which receives the screen-state setter and a lambda that publishes navigation
 * events. The button is then re-enabled and the error tracked against the verification config
 * endpoint.
 */
package app.navigation

import android.content.Context
import android.util.Log
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import app.navigation2.NavigationUtil
import app.location.TrackingUtils

class VerificationDataFetch(
    private val viewModel: VerificationViewModel,
    private val context: Context
) {

    private val tag: String
        get() = viewModel.tag

    suspend fun fetch() {

        val result = viewModel.verificationRepository.getVerificationData()

        when (result) {

            is JuleoResult.Success -> {

                Log.d(tag, "getVerificationData() status = Success")

                result.data?.response?.action?.let {

                    Log.d(tag, "performing action from getVerificationData")

                    // The in-progress flag and the button state are reset before dispatching, so
                    // the action starts from a ready screen.
                    viewModel.setActionInProgress(false)
                    viewModel.setButtonState(ButtonState.ENABLED)

                    viewModel.handleClickAction(action(it), context)

                } ?: run {

                    viewModel.verificationConfig =
                        result.data?.response?.apiData?.verificationConfig

                    viewModel.isVerifying.value = true
                }
            }

            is JuleoResult.Error -> {

                NavigationUtil.handleError(
                    result,
                    viewModel::setScreenState
                ) { viewModel.navigationEvent.value = it }

                viewModel.setButtonState(ButtonState.ENABLED)
                TrackingUtils.trackError("/gw/api/verificationconfig", result)
            }

            else -> Unit
        }
    }
}
