/*
 * Merges the screens built by ScreenQuestionsLoader into the login view model's UI map, keyed by
 * screen config id.
 */
package app.navigation

import app.upload.ScreenQuestionsLoader
import com.renvobex.juleo.models.dataModels.properties.ScreenConfig
import kotlinx.coroutines.coroutineScope

suspend fun screenUiMapLoader(
    screenConfig: ScreenConfig?,
    viewModel: LoginViewModel
) {
    // A null screenConfig adds nothing.
    screenConfig?.let {
        coroutineScope { with(ScreenQuestionsLoader(it)) { invoke() } }
    }?.associateBy {
        it.screenConfig.id
    }?.mapValues { entry ->

        // Only screens not already known are added
        if (!viewModel.getUiModels().containsKey(entry.key))
            viewModel.setUiModels(viewModel.getUiModels() + (entry.key to entry.value))
    }
}
