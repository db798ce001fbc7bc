/*
 * Writes the given rapid fire questions through the audio questions writer on the IO dispatcher,
 * then starts the rapid fire on the view model only after that write has returned.
 */
package app.navigation

import android.content.Context
import app.questions.AudioRapidFireQuestionsWriter
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun prefetchCoroutine(action: List<Any?>, viewModel: RapidFireViewModel, context: Context) {

    withContext(Dispatchers.IO)
    {

        @Suppress("UNCHECKED_CAST") AudioRapidFireQuestionsWriter(action as List<RapidFireQuestionModel>).write()

    }

    viewModel.startRapidFire(context)
}
