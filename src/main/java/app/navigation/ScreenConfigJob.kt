/*
 * Loads question screen models for a screen config and adds each one to the view model's UI models
 * under its screen config id. Ids that are already present keep their existing model.
 */
package app.navigation

import app.upload.ScreenQuestionsLoader
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import kotlinx.coroutines.coroutineScope

class ScreenConfigJob(
    private val config: ScreenConfig?,
    private val viewModel: QuestionnaireViewModel
) {
    suspend fun run() {
        val models = config?.let { coroutineScope { with(ScreenQuestionsLoader(it)) { invoke() } } }
        // For a repeated id, associateBy keeps the last model, and a null id becomes a key as
        // well.
        val map = models?.associateBy { it.screenConfig?.id }
        if (map != null) {
            for ((id, model) in map) {
                if (!viewModel.getUiModels().containsKey(id)) {
                    viewModel.setUiModels(viewModel.getUiModels() + Pair(id, model))
                }
            }
        }
    }
}
