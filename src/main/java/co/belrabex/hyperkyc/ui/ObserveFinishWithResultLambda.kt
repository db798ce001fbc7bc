/*
 * Collects mainVM's finishWorkflowEventFlow with a new collector on each call. ensureActive throws
 * if the scope is already cancelled, so collection never starts.
 */
package co.belrabex.hyperkyc.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

internal class ObserveFinishWithResultLambda(
    private val activity: HKMainActivity
) {
    public suspend operator fun `invoke`(scope: CoroutineScope) {
        scope.ensureActive()
        activity.mainVM.finishWorkflowEventFlow.collect(
            ObserveFinishWithResultCollector(scope, activity)
        )
    }
}
