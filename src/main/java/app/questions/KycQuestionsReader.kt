/*
 * Reads the saved KYC question list from its DataStore once, returning null instead of throwing on
 * any failure.
 */
package app.questions

import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import kotlinx.coroutines.flow.firstOrNull

class KycQuestionsReader {
    suspend fun read(): List<RapidFireQuestionModel>? = try {
        val kycQuestionsStore = with(KycQuestionsSerializer) {
            JuleoApplication.getContext().applicationContext.kycQuestionsStore
        }
        // Takes one snapshot; an absent file gives the empty default.
        kycQuestionsStore.data.firstOrNull()
    } catch (e: Exception) {
        null
    }
}
