package app.navigation

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.upload.ApiException
import app.upload.S3Uploader
import app.upload.ToastMessage
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.components.ButtonState
import com.renvobex.juleo.models.dataModels.types.ScreenType
import kotlinx.coroutines.launch
import app.navigation2.NavigationUtil

/**
 * Uploads the selected media to S3. On success the returned URL is submitted in the
 * view model's scope; on failure the button is re-enabled and either a toast is shown
 * or, for a 401 response, the user is sent to the walkthrough screen.
 */
suspend fun handleVideoUpload(context: Context, uploadUrlViewModel: MediaPickerViewModel, model: ClickActionModel) {
    // Submission is launched in the view model's scope, so it is cancelled with the view model
    // rather than with this caller.
    val onSuccess: (String) -> Unit = { uploadedUrl ->
        uploadUrlViewModel.viewModelScope.launch {
            SubmitImageUrlsContinuation(uploadedUrl, uploadUrlViewModel, context).submit()
        }
    }
    // Every failure first clears isSubmitting and re-enables the button so the user can retry,
    // whatever the error.
    val onError: (Throwable) -> Unit = { error: Throwable ->
        uploadUrlViewModel.isSubmitting = false
        uploadUrlViewModel.setButtonState(ButtonState.ENABLED)
        if (error is ApiException) {
            // Only a 401 response skips the toast and leaves for the walkthrough screen; other API
            // codes are treated like any upload failure.
            if (error.errorCode != 401) {
                uploadUrlViewModel.toasts.setValue(ToastMessage("Unable to upload video"))
                Log.e("NavigationUtil", "Unable to upload Video on S3 ${error.message}")
            } else {
                Log.i("NavigationUtil", "Unauthorized user. Navigating to Login")
                NavigationUtil.navigateTo(ScreenType.WALKTHROUGH_SCREEN, null, NavigationCallback2(uploadUrlViewModel, 18))
            }
        } else {
            // Non-API failures may carry no message, so an empty string is logged instead of null.
            uploadUrlViewModel.toasts.setValue(ToastMessage("Unable to upload video"))
            Log.e("NavigationUtil", "Unable to upload Video on S3: ${error.message ?: ""}")
        }
    }
    // The map is read once here, so media selected after this point is not part of this upload.
    val imageAnalysisMap = uploadUrlViewModel.mediaUrisFlowView.value
    // The uploader's result is folded: success goes to onSuccess with the URL, any failure to
    // onError.
    S3Uploader.fetchAllQuestions(context, imageAnalysisMap, model.url ?: "", NavigationCallback2(uploadUrlViewModel, 19))
        .fold(onSuccess, onError)
}
