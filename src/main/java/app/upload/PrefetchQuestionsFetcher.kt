/*
 * Splits the model's total question count into batches and starts one PrefetchBatchJob per batch
 * concurrently in the caller's scope. It then waits for all of them and gathers the UI items from
 * the successful ones, in batch order. A missing or non-positive total returns an empty list
 * without any request.
 */
package app.upload

import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.PrefetchQuestionsModel
import com.renvobex.juleo.models.dataModels.remote.UIModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import app.remote.calls.ActionRepository
import com.renvobex.juleo.models.dataModels.remote.BaseResponse

/**
 * Fetches the prefetched questions in parallel batches and collects their UI items.
 */
class PrefetchQuestionsFetcher(private val model: PrefetchQuestionsModel) {
    suspend operator fun CoroutineScope.invoke(): List<UIModel> {
        val questions = mutableListOf<UIModel>()
        val totalQuestions = model.totalQuestions?.toInt() ?: return questions
        if (totalQuestions <= 0) return questions

        val defaultBatchSize = 3
        // A null batchSize from the model falls back to 3.
        val batchSize = model.batchSize ?: defaultBatchSize
        val repository = ActionRepository()
        // This is ceiling division: 8 questions with batchSize 3 gives (8 + 2) / 3 = 3 batches.
        val batchCount = (totalQuestions + batchSize - 1) / batchSize

        // One async per batch, all started before any is awaited, so the requests run concurrently
        // and share one repository.
        val jobs = (0 until batchCount).map { batchIndex ->
            val job = PrefetchBatchJob(model, batchIndex, batchSize, batchCount, totalQuestions, repository)
            async { job() }
        }

        // awaitAll returns results in the order of jobs, not completion order, so questions keep
        // batch order. If any job throws, awaitAll rethrows.
        val results = jobs.awaitAll()
        // A failed batch is skipped, so its questions are simply absent from the list. A success
        // without ui contributes nothing.
        for (result in results) {
            when (result) {
                is JuleoResult.Success<*> -> {
                    val response = (result.data as BaseResponse?)?.response
                    val extracted = response?.ui ?: emptyList()
                    questions.addAll(extracted)
                }
                is JuleoResult.Error -> continue
            }
        }

        return questions
    }
}
