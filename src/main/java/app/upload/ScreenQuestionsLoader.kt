/*
 * Returns a screen's prefetched questions as a mutable ArrayList by running
 * PrefetchQuestionsFetcher inside a child coroutine scope. A screen without prefetch settings gets
 * an empty list.
 */
package app.upload

import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import com.renvobex.juleo.models.dataModels.remote.UIModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Loads the prefetched questions configured for a screen.
 */
class ScreenQuestionsLoader(private val config: ScreenConfig) {
    suspend operator fun CoroutineScope.invoke(): ArrayList<UIModel> {
        val questions = arrayListOf<UIModel>()
        val prefetch = config.prefetchQuestions ?: return questions

        // The fetcher's batch jobs become children of this nested scope, so it returns only after
        // all of them finish.
        val batchQuestions = coroutineScope {
            with(PrefetchQuestionsFetcher(prefetch)) { this@coroutineScope.invoke() }
        }

        questions.addAll(batchQuestions)

        return questions
    }
}
