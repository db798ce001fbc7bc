/*
 * Works out where one batch of prefetched questions starts and how many it holds, then requests
 * that slice from the repository on the IO dispatcher. The start position is one-based and is
 * combined with the model's prefix. The last batch takes whatever remains after the full batches
 * before it.
 */
package app.upload

import com.renvobex.juleo.models.dataModels.remote.JuleoResult
import com.renvobex.juleo.models.dataModels.remote.PrefetchQuestionsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.remote.calls.ActionRepository
import com.renvobex.juleo.network.inputParams.GetNextQuestionsRequest

/**
 * Fetches a single batch of prefetched questions.
 */
class PrefetchBatchJob(
    private val model: PrefetchQuestionsModel,
    private val batchIndex: Int,
    private val batchSize: Int,
    private val batchCount: Int,
    private val totalQuestions: Int,
    private val repository: ActionRepository,
) {
    suspend operator fun invoke(): JuleoResult<*> {
        val prefix = model.prefix
        // The start is one-based: with batchSize 3, batch 0 starts at 1, batch 1 at 4 and batch 2
        // at 7.
        val range = prefix + (batchIndex * batchSize + 1)
        // Only the last batch may be short: with 8 questions and batchSize 3, batch 2 asks for 8 -
        // 6 = 2.
        val size = if (batchIndex == batchCount - 1) {
            totalQuestions - (batchIndex * batchSize)
        } else {
            batchSize
        }

        return withContext(Dispatchers.IO) {
            repository.getNextQuestions(
                GetNextQuestionsRequest(
                    "",
                    range,
                    size.toString(),
                    false,
                    "forward",
                    true,
                )
            )
        }
    }
}
