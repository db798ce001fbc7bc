package app.navigation

import app.upload.ToastMessage

import android.content.Context
import android.util.Log
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.types.ScreenType
import app.navigation2.NavigationUtil

class SubmitImageUrlsContinuation(
    private val urls: String,
    private val viewModel: MediaPickerViewModel,
    private val context: Context
) {

    /**
     * Sends the joined image urls, then on success moves to the next media-picker screen; every
     * failure path clears isSubmitting and re-enables the button so the user can retry.
     */
    suspend fun submit() {
        // An empty string is treated as nothing selected and never reaches the repository.
        if (urls.isNotEmpty()) {
            viewModel.let {
                val progressResult = it.repository.submitImageUrl(
                    urls = urls
                )
                when (progressResult) {

                    is JuleoResult.Success -> {
                        Log.d(viewModel.screenTag, "Successfully submitted image urls")
                        // The callbacks passed here either leave the screen as it is with the
                        // button enabled again, or clear the flag and emit navigation to the
                        // chosen next screen id.
                        NavigationUtil.fetchNextScreen(
                            ScreenType.MEDIA_PICKER_SCREEN,
                            it.getScreenResponse(),
                            updateScreenState = { state ->
                                viewModel.apply {
                                    isSubmitting = false
                                    setScreenState(state)
                                    setButtonState(ButtonState.ENABLED)
                                }
                            },
                        ) { command, response ->
                            viewModel.isSubmitting = false
                            viewModel.pendingResponse.value = response
                            viewModel.dialogState.value = command
                        }
                    }

                    is JuleoResult.Error -> {
                        // State is reset before handleError so the button is usable even if the
                        // error handler does not call resetIsSubmitting.
                        viewModel.apply {
                            viewModel.isSubmitting = false
                            setButtonState(ButtonState.ENABLED)
                        }
                        NavigationUtil.handleError(
                            progressResult,
                            NavigationCallback2(viewModel, 15),
                            NavigationCallback2(viewModel, 1)
                        )
                        // The exception may be null, in which case the log shows "null" in place
                        // of the message.
                        Log.e("NavigationUtil", "Error submitting image URLs: ${progressResult.exception?.message}")
                    }
                }
            }
        } else {
            viewModel.apply {
                // The toast is posted before the flags are reset; both happen without any network
                // call.
                toasts.value = ToastMessage("No files to upload")
                viewModel.isSubmitting = false
                setButtonState(ButtonState.ENABLED)
            }
        }
    }

}
