/*
 * Uploads the recorded KYC video from the view model's scope and routes the result. On success the
 * returned URL goes to submitKycVideo in a further coroutine. On failure requestInFlight is
 * cleared and the button is re-enabled. A 401 ApiException then sends the user to the walkthrough
 * screen, while every other error posts an upload toast and logs it.
 */
package app.navigation

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.navigation2.NavigationUtil
import app.upload.ApiException
import app.upload.S3Uploader
import app.upload.ToastMessage
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.launch

fun kycVideoUploadAction( context: Context,
                          clickAction: ClickActionModel,
                          viewModel: VideoKycViewModel){

    viewModel.viewModelScope.launch{
        // A null clickAction.url becomes an empty upload path.
        val result = S3Uploader.uploadVideoAsync( context =  context,
            videoFileName = "kyc_video.mp4",
            path = clickAction.url ?: "",
            callback =  SubViewModelCallbacks(viewModel = viewModel, kind = 10))


        // The success value must be a String; any other type makes the cast throw inside the
        // launched coroutine.
        result.onSuccess {  submittedVideoUrl ->
            viewModel.viewModelScope.launch{
                submitKycVideo(viewModel,
                    videoUrl = submittedVideoUrl as String,
                    context = context)}
        }

        // Resetting the flag and button before classifying the error lets the user retry after any
        // failure.
        result.onFailure { error -> viewModel.requestInFlight = false
            viewModel.setButtonState(ButtonState.ENABLED)
            when (error) {
                is ApiException -> {
                    when(error.errorCode){
                        // Only code 401 navigates; every other ApiException code gets the toast
                        // below.
                        401 ->{
                            Log.i("NavigationUtil", "Unauthorized user. Navigating to Login")
                            NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN,
                                null,
                                SubViewModelCallbacks(viewModel = viewModel, kind = 9)
                            )
                        }
                        else -> {
                            viewModel.messages.postValue(ToastMessage("Unable to upload video"))
                            Log.e("NavigationUtil", "Unable to upload Video on S3 ${error.message}")
                        }
                    }
                }
                else -> {
                    viewModel.messages.postValue(ToastMessage("Unable to upload video"))
                    Log.e("NavigationUtil", "Unable to upload Video on S3: ${error.message.orEmpty()}")
                }
            }
        }

    }
}
