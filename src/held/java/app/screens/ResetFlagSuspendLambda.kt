package app.screens

import app.navigation.ClickActionViewModelAlt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.ResetFlagSuspendLambda(questionViewModel: ClickActionViewModelAlt) {
    // duration is in seconds
    val duration = questionViewModel.durationSeconds * 1000L

    // Without a duration both flags stay as they are.
    if (questionViewModel.hasDuration()) {
        delay(duration)
        questionViewModel.isVisible.value = false
        questionViewModel.isExpanded.value = false
    }

}
