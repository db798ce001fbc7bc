/*
 * Two-argument handler for the rapid fire flow on RapidFireViewModel, with the id choosing between
 * finishing a submission and starting the flow. Finishing reads a Result and a list of question
 * ids to prefetch. Starting stores the navigation command and screen response, deletes the saved
 * audio file and launches a prefetch.
 */
package app.screens

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.navigation.RapidFireViewModel
import app.navigation2.NavigationCommand
import app.navigation.prefetchCoroutine
import app.textfield.ErrorState2
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject
import com.renvobex.juleo.models.dataModels.types.ErrorType
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class RapidFireResultLambda(
    val model: RapidFireViewModel,
    val context: Context,
    val id: Int
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (id) {
            0 -> {
                val result = p1 as Result<*>?
                val forwardPrefetchQuestionIds = p2 as List<Any?>?
                if (result != null) {
                    if (result.isSuccess) {
                        // Prefetch runs only on success with at least one id. It is launched in
                        // viewModelScope, so this call does not wait for it.
                        if (!forwardPrefetchQuestionIds.isNullOrEmpty()) {
                            model.viewModelScope.launch {
                                prefetchCoroutine(forwardPrefetchQuestionIds, model, context)
                            }
                        }
                    } else {
                        model.setScreenState(ErrorState2(ErrorType.AUDIO_RECORD_ERROR))
                    }
                }
                // Runs whether the result is null, a success or a failure, so the submitting state
                // never stays stuck on, and the recorder closes.
                model.isSubmitting = false
                model.rapidFireActive.value = false
            }
            else -> {
                val session = p1 as NavigationCommand?
                val screenResponse = p2 as ScreenResponseObject?
                model.rapidFireActive.value = true
                model.screenResponse.value = screenResponse
                model.dialogState.value = session
                Log.d("RapidFireUtils", "deleting audio rapid fire files")
                // delete returns false when the file is absent, so starting with no saved
                // recording does not throw.
                File(context.filesDir, "rapid_fire_audio.mp3").delete()
                model.viewModelScope.launch {
                    // An empty list is passed here, unlike the id list used after a successful
                    // submission.
                    prefetchCoroutine(emptyList(), model, context)
                }
            }
        }
    }
}
