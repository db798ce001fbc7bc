package co.belrabex.hyperkyc.ui

import f9.K_2
import h4.n_2
import kotlinx.coroutines.CoroutineScope

internal class ObserveFinishWithResultLambda(
    private val activity: HKMainActivity
) {
    public suspend operator fun `invoke`(scope: CoroutineScope) {
        // Runs on the scope before collection starts, since collect suspends until the flow
        // completes.
        K_2.j(scope)
        activity.mainVM.finishWorkflowEventFlow.collect(
            n_2(ObserveFinishWithResultCollector(scope, activity), 2)
        )
    }
}
