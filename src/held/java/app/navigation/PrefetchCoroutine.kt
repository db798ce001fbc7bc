package app.navigation

import android.content.Context
import app.questions.AudioRapidFireQuestionsWriter
import kotlinx.coroutines.withContext

/**
 * Writes the questions off the calling dispatcher, then starts rapid fire only after the write has
 * finished.
 */
suspend fun prefetchCoroutine(action: List<Any?>, viewModel: ScreenViewModel8, context: Context) {

    withContext(f9.W_2.b)
    {

        AudioRapidFireQuestionsWriter.addQuestion(action)

    }

    viewModel.startRapidFire(context)
}
