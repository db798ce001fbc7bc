/*
 * Resolves the UI colour config for a suspended caller. Loading shows the loader. A terminal state
 * stores the config on the activity, applies it with setUIConfig and resumes the caller with it.
 */
package co.belrabex.hyperkyc.ui

import android.view.View
import co.belrabex.hyperkyc.core.hv.models.HSUIConfig
import co.belrabex.hyperkyc.core.hv.setUIConfig
import co.belrabex.hyperkyc.databinding.HkActivityMainBinding
import co.belrabex.hyperkyc.ui.models.NetworkUIState
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.FlowCollector

internal class LoadUIConfigsCollector(
    private val activity: HKMainActivity,
    private val binding: HkActivityMainBinding,
    private val continuation: Continuation<HSUIConfig>
) : FlowCollector<NetworkUIState<HSUIConfig>> {
    public override suspend fun emit(value: NetworkUIState<HSUIConfig>) {
        val result: HSUIConfig

        when (value) {
            is NetworkUIState.Loading -> {
                activity.showRetry(false)
                binding.lavLoader.visibility = View.VISIBLE
            }

            is NetworkUIState.Failed,
            is NetworkUIState.NetworkFailure -> {
                result = HSUIConfig()
                // The config is stored on the activity before setUIConfig reads it back from
                // there.
                activity.uiColorConfigData = result
                setUIConfig(activity, activity.uiColorConfigData)
                continuation.resume(result)
            }

            is NetworkUIState.Success -> {
                result = value.data
                activity.uiColorConfigData = result
                setUIConfig(activity, activity.uiColorConfigData)
                continuation.resume(result)
            }
        }
    }
}
