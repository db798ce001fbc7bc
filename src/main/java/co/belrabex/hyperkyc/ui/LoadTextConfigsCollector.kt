/*
 * Bridges a flow of text-config network states into a suspended caller. Loading hides retry and
 * shows the loader. A terminal state resumes the continuation with the data, or with an empty map
 * on any failure, so the caller never receives an error.
 */
package co.belrabex.hyperkyc.ui

import co.belrabex.hyperkyc.databinding.HkActivityMainBinding
import co.belrabex.hyperkyc.ui.models.NetworkUIState
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector

internal class LoadTextConfigsCollector(
    private val activity: HKMainActivity,
    private val binding: HkActivityMainBinding,
    private val continuation: Continuation<Map<String, Map<String, Any>>>
) :
    FlowCollector<NetworkUIState<Map<String, Map<String, Any>>>> {
        public override suspend fun emit(value: NetworkUIState<Map<String, Map<String, Any>>>) {
            when (value) {
                is NetworkUIState.Loading -> {
                    activity.showRetry(false)
                    // 0 is View.VISIBLE.
                    binding.lavLoader.visibility = 0
                }
                is NetworkUIState.Failed,
                is NetworkUIState.NetworkFailure -> continuation.resume(emptyMap())
                is NetworkUIState.Success -> {
                    continuation.resume(value.data)
                }
            }
        }
    }
