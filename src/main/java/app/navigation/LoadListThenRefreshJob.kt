package app.navigation

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadListThenRefresh(
    pendingItems: List<Any>?,
    viewModel: RapidFireViewModel,
    context: Context
) {
    // Store the pending items off the main thread before refreshing.
    withContext(Dispatchers.IO) {
        // Saving completes before the refresh starts, so startRapidFire runs after the pending
        // items are stored.
        RapidFireQuestionAdapter.saveQuestions(pendingItems)
    }
    viewModel.startRapidFire(context = context)
}
