/*
 * Turns the transaction-state flow into one suspended result. Loading hides retry and shows the
 * loader. Success resumes the caller with the response, and Failed or NetworkFailure resume it
 * with null, so callers must treat null as a failed load.
 */
package co.belrabex.hyperkyc.ui

import co.belrabex.hyperkyc.data.models.state.TransactionStateResponse
import co.belrabex.hyperkyc.databinding.HkActivityMainBinding
import co.belrabex.hyperkyc.ui.models.NetworkUIState
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector

internal class LoadTransactionStateCollector(
    private val activity: HKMainActivity,
    private val binding: HkActivityMainBinding,
    private val continuation: Continuation<TransactionStateResponse?>
) :
    FlowCollector<NetworkUIState<TransactionStateResponse>> {
        public override suspend fun emit(value: NetworkUIState<TransactionStateResponse>) {
            // Loading does not resume, so the caller stays suspended until a terminal state
            // arrives; a continuation can be resumed only once.
            when (value) {
                is NetworkUIState.Loading -> {
                    activity.showRetry(false)
                    binding.lavLoader.visibility = 0
                }
                is NetworkUIState.Failed,
                is NetworkUIState.NetworkFailure -> continuation.resume(null)
                is NetworkUIState.Success -> {
                    continuation.resume(value.data)
                }
            }
        }
    }
