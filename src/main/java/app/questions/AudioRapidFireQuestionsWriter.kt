/*
 * Replaces the whole audio rapid-fire question list in its DataStore with the list given at
 * construction and returns the stored value.
 */
package app.questions

import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

class AudioRapidFireQuestionsWriter(private val items: List<RapidFireQuestionModel>) {
    suspend fun write(): List<RapidFireQuestionModel> {
        val audioRapidFireQuestionsStore = with(AudioRapidFireQuestionsSerializer) {
            JuleoApplication.getContext().applicationContext.audioRapidFireQuestionsStore
        }

        // updateData swaps the content atomically, and any failure is thrown to the caller.
        return audioRapidFireQuestionsStore.updateData { items }
    }
}
