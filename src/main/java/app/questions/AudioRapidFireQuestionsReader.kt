/*
 * Reads the saved audio rapid-fire question list from its DataStore once and returns null if
 * anything goes wrong.
 */
package app.questions

import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel
import kotlinx.coroutines.flow.firstOrNull

class AudioRapidFireQuestionsReader {
    suspend fun read(): List<RapidFireQuestionModel>? = try {
        val audioRapidFireQuestionsStore = with(AudioRapidFireQuestionsSerializer) {
            JuleoApplication.getContext().applicationContext.audioRapidFireQuestionsStore
        }
        // firstOrNull takes the current snapshot and stops collecting; a missing file yields the
        // empty default list.
        audioRapidFireQuestionsStore.data.firstOrNull()
    } catch (e: Exception) {
        null
    }
}
