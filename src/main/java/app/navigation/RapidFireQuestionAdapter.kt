package app.navigation

import app.questions.RapidFireQuestionsWriter
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

/**
 * Stores the questions asked during a rapid fire video, so the preview and the upload read them
 * back; a null list stores none.
 */
object RapidFireQuestionAdapter {
    suspend fun saveQuestions(questions: List<Any>?) {
        @Suppress("UNCHECKED_CAST")
        RapidFireQuestionsWriter((questions ?: emptyList()) as List<RapidFireQuestionModel>).write()
    }
}
