/*
 * Saves the given items as the whole rapid-fire question list in its DataStore and returns the
 * value the store now holds.
 */
package app.questions

import com.renvobex.juleo.JuleoApplication
import com.renvobex.juleo.models.dataModels.screens.RapidFireQuestionModel

class RapidFireQuestionsWriter(private val items: List<RapidFireQuestionModel>) {
    suspend fun write(): List<RapidFireQuestionModel> {
        val rapidFireQuestionsStore = with(RapidFireQuestionsSerializer) {
            JuleoApplication.getContext().applicationContext.rapidFireQuestionsStore
        }

        // The transform ignores the old value, so this replaces the list rather than merging into
        // it.
        return rapidFireQuestionsStore.updateData { items }
    }
}
