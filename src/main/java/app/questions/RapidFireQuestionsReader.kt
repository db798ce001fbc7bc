/*
 * Fetches the current rapid-fire question list from its DataStore once; any exception during
 * lookup or reading gives null.
 */
package app.questions

import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import kotlinx.coroutines.flow.firstOrNull

class RapidFireQuestionsReader {
    suspend fun read(): List<RapidFireQuestionModel>? = try {
        val rapidFireQuestionsStore = with(RapidFireQuestionsSerializer) {
            JuleoApplication.getContext().applicationContext.rapidFireQuestionsStore
        }
        // Only the first emission is read, so later updates are not observed.
        rapidFireQuestionsStore.data.firstOrNull()
    } catch (e: Exception) {
        null
    }
}
