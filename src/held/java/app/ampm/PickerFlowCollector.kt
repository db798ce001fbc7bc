package app.ampm

import a1.a_2
import androidx.compose.runtime.snapshotFlow
import app.screens.ScreenCollector
import n0.z_2

internal suspend fun PickerFlowCollector(listState: z_2, handler: a_2, state: B0.i0_2) {
    // Suspends until cancelled, because snapshotFlow never completes, re-emitting whenever the
    // observed list state changes.
    snapshotFlow(PickerLocalProvider(0, listState)).collect(ScreenCollector(7, handler, state))
}
