/*
 * Writes the given rapid-fire questions through KycQuestionsWriter on the IO dispatcher, then
 * starts video KYC, so the start call runs only after the write block has returned.
 */
package app.navigation

import android.content.Context
import app.questions.KycQuestionsWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

class ClearVideoFilesAndInit(
    private val files: List<RapidFireQuestionModel>,
    private val viewModel: VideoKycViewModel,
    private val context: Context
    ) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { KycQuestionsWriter(files).write() }
        viewModel.startVideoKyc(context)
    }
}
