/*
 * Suspends for 700 milliseconds, then re-enables the questionnaire's button.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.delay

suspend fun QuestionnaireViewModel.enableButtonAfterDelay() {
    delay(700)
    setButtonState(ButtonState.ENABLED)
}
