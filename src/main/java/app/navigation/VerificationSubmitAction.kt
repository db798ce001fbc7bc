/*
 * Posts verification data through PostVerificationResponse on the IO dispatcher and routes the
 * outcome on the VerificationViewModel. A null url or null context data is sent as an empty
 * string, and map values are stringified. On success, the url "error" reopens the bottom sheet.
 * Status "OK" either runs the response's action or fetches the next screen, and any other status
 * resets and shows a toast. A failed call shows a verification error screen and re-enables the
 * button.
 */
package app.navigation

import android.util.Log
import app.location.TrackingUtils
import app.upload.ToastMessage
import app.navigation2.NavigationUtil.fetchNextScreen
import app.textfield.ErrorState2
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ErrorType
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.remote.calls.PostVerificationResponse

suspend fun verificationSubmitAction(
    viewModel: VerificationViewModel,
    verificationData: Map<String, Any?>?,
    url: String?,
    contextData: String?,
    context: android.content.Context
) {
    val result = withContext(
        Dispatchers.IO) {
        PostVerificationResponse(
            url ?: "",
            verificationData?.mapValues { it.value?.toString() ?: "" } ?: emptyMap(),
            contextData ?: "",
            viewModel.verificationRepository
        )()
    }
    when (result) {
        is JuleoResult.Success -> {
            // This check runs before the status check, so an "error" url reopens the sheet
            // whatever status came back.
            if (url == "error") {
                viewModel.resetState()
                viewModel.isBottomSheetVisible.value = true
            } else if (result.data?.status == "OK") {
                val action = result.data?.response?.action
                // Progress is cleared and the button enabled before the action is dispatched, so
                // the handler starts from an idle button.
                if (action != null)        {
                    viewModel.setActionInProgress(false)
                    viewModel.setButtonState(ButtonState.ENABLED)
                    viewModel.handleClickAction(com.renvobex.juleo.models.dataModels.action.action(action), context)
                } else {
                    // The next screen is fetched from the current screenResponse. The callback
                    // stores the fetched response before emitting the navigation command, then
                    // clears progress and recomputes the button state. Errors go to
                    // setScreenState.
                    fetchNextScreen(
                        screenType = ScreenType.VERIFICATION_SCREEN,
                        response = viewModel.screenResponse.value,
                        callback = { command, screenResponse ->
                            viewModel.updateViewModelPostScreenFetch(screenResponse)
                            viewModel.navigationEvent.value = command
                            viewModel.setActionInProgress(false)
                            viewModel.updateButtonState()
                        },
                        updateScreenState = { errorState -> viewModel.setScreenState(errorState) }
                    )
                }
            } else {
                // Reached for any status other than "OK", including a null response body.
                viewModel.resetState()
                Log.e(viewModel.tag, "Error while submitting verification data")
                viewModel.toastEvents.postValue(ToastMessage(
                    "Error while submitting data"
                ))
            }
        }

        is JuleoResult.Error -> {
            // The same VERIFICATION_ERROR state is shown for every kind of failure.
            viewModel.setScreenState(ErrorState2(ErrorType.VERIFICATION_ERROR))
            viewModel.setButtonState(ButtonState.ENABLED)
            TrackingUtils.trackError("/gw/api/submitverificationdata", result)
        }
    }
}
