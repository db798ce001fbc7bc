/*
 * Overwrites the saved KYC question list with the given items, which fully replaces the old
 * content, and returns the stored result.
 */
package app.questions

import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

class KycQuestionsWriter(private val items: List<RapidFireQuestionModel>) {
    suspend fun write(): List<RapidFireQuestionModel> {
        val kycQuestionsStore = with(KycQuestionsSerializer) {
            JuleoApplication.getContext().applicationContext.kycQuestionsStore
        }

        // Write errors are not caught here and reach the caller.
        return kycQuestionsStore.updateData { items }
    }
}
