package app.ampm

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal suspend fun PickerFlowCollector(listState: LazyListState, handler: HapticFeedback, state: MutableIntState) {
    // Suspends until cancelled, because snapshotFlow never completes, re-emitting whenever the
    // observed list state changes.
    snapshotFlow { listState.centerIndexOrNull() }.collect { index ->
        // A tick only when the centred row changes; a null (nothing laid out) is ignored.
        if (index != null && index != state.intValue) {
            handler.performHapticFeedback(HapticFeedbackType.LongPress)
            state.intValue = index
        }
    }
}
