/*
 * Uploads the rapid-fire audio file through S3Uploader and, on success, launches
 * SubmitAudioUrlAction with the returned id in the view model's scope. On failure it resets the
 * submitting flag and the button, then either navigates to the walkthrough screen on a 401
 * ApiException or shows an upload-failed toast and logs the error.
 */
package app.navigation

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.navigation2.NavigationUtil
import app.upload.ApiException
import app.upload.S3Uploader
import app.upload.ToastMessage
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.types.ScreenType
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import kotlinx.coroutines.launch

class AudioUploader(private val context: Context,
                     private val model: ClickActionModel,
                     private val viewModel: RapidFireViewModel) {
    suspend fun upload() {
        // The lambda given to uploadVideo resets isSubmitting and re-enables the button, and a
        // missing model.url is passed as an empty string.
        val result = S3Uploader.uploadVideo(context,
            "rapid_fire_audio.mp3", model.url ?: "") {
            viewModel.isSubmitting = false
            viewModel.setButtonState(ButtonState.ENABLED)
        }
        when { // if success
            result.isSuccess -> {
                // The success value is cast to String and used as the audio id, so a non-String
                // value would throw here.
                val audioId = result.getOrThrow() as String
                // Submit Audio
                viewModel.viewModelScope.launch {
                    // Submission runs in its own coroutine on viewModelScope, so upload() returns
                    // without waiting for it.
                    SubmitAudioUrlAction(viewModel, audioId, context).execute()
                }
            }
            result.isFailure -> {
                viewModel.isSubmitting = false
                viewModel.setButtonState(ButtonState.ENABLED)
                val exception = result.exceptionOrNull()
                when (exception) {
                    is ApiException -> {
                        when (exception.errorCode) {
                            // Only an ApiException with code 401 leads to the walkthrough screen,
                            // and the command passed there clears isSubmitting and publishes the
                            // event to dialogState.
                            401 -> {
                                Log.i("NavigationUtil", "Unauthorized user. Navigating to Login")
                                NavigationUtil.navigateTo(
                                    ScreenType.WALKTHROUGH_SCREEN,
                                    response = null,
                                    command = {
                                        viewModel.isSubmitting = false
                                        viewModel.dialogState.value = it
                                    }
                                )
                            }

                            else -> {
                                viewModel.messageEvents.value = ToastMessage("Unable to upload audio")
                                Log.e("NavigationUtil", "Unable to upload Video on S3 ${exception.message}")
                            }
                        }
                    }

                    else -> {
                        viewModel.messageEvents.value = ToastMessage("Unable to upload audio")
                        Log.e("NavigationUtil", "Unable to upload audio on S3: ${exception?.message ?: ""}")
                    }
                }
            }
        }
    }
}
