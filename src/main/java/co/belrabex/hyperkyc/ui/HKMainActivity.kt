package co.belrabex.hyperkyc.ui

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import co.belrabex.hyperkyc.core.hv.models.HSUIConfig
import co.belrabex.hyperkyc.databinding.HkActivityMainBinding
import co.belrabex.hyperkyc.ui.models.FinishWithResultEvent
import co.belrabex.hyperkyc.ui.models.NetworkUIState
import co.belrabex.hyperkyc.ui.models.WorkflowUIState
import co.belrabex.hyperkyc.utils.extensions.logDebug
import co.belrabex.hyperkyc.utils.extensions.setLoadingAnim
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

/**
 * Runs the workflow: applies its UI config and texts, shows each module as the MainVM moves
 * through them and finishes with the workflow's result.
 */
internal class HKMainActivity : BaseActivity() {

    private val binding by lazy { HkActivityMainBinding.inflate(layoutInflater) }

    /** The UI config the screens are drawn with; the default until one is loaded. */
    var uiColorConfigData = HSUIConfig()

    /** The texts by screen, once loaded. */
    var textConfigs: Map<String, Map<String, Any>> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.lavLoader.setLoadingAnim()
        binding.btnRetry.setOnClickListener { loadWorkflow() }
        lifecycleScope.launch { ObserveFinishWithResultLambda(this@HKMainActivity)(this) }
        lifecycleScope.launch {
            if (savedInstanceState != null && mainVM.uiState.value !is WorkflowUIState.Loading) loadConfigs()
            mainVM.uiState.collect { state ->
                binding.lavLoader.isVisible = state is WorkflowUIState.Loading
                if (state is WorkflowUIState.Form) ObserveUiStateReplaceLambda(this@HKMainActivity)()
            }
        }
        if (savedInstanceState == null || mainVM.uiState.value is WorkflowUIState.Loading) loadWorkflow()
    }

    private fun loadWorkflow() {
        logDebug("loadWorkflow() called")
        lifecycleScope.launch {
            loadConfigs()
            mainVM.fetchWorkflowConfig(hyperKycConfig).collect { state ->
                when (state) {
                    is NetworkUIState.Loading -> showRetry(false)
                    is NetworkUIState.Success -> mainVM.startWorkflow(state.data)
                    else -> showRetry(true)
                }
            }
        }
    }

    /** Loads the UI config and the texts. */
    private suspend fun loadConfigs() {
        suspendCoroutine { continuation ->
            lifecycleScope.launch { mainVM.fetchUIConfig(hyperKycConfig).collect(LoadUIConfigsCollector(this@HKMainActivity, binding, continuation)) }
        }
        textConfigs = suspendCoroutine { continuation ->
            lifecycleScope.launch { mainVM.fetchTextConfigs(hyperKycConfig).collect(LoadTextConfigsCollector(this@HKMainActivity, binding, continuation)) }
        }
    }

    /** Shows the retry block (and hides the loader) or hides it. */
    fun showRetry(show: Boolean) {
        binding.llRetry.isVisible = show
        if (show) binding.lavLoader.isVisible = false
    }

    fun finishWithResult(event: FinishWithResultEvent) =
        finishWithResult(event.status, event.details, event.errorCode, event.errorMessage, event.isWorkflowComplete)

    override fun onBackPressed() {
        logDebug("onBackPressed() called")
        finishWithResult("user_cancelled", null, 103, null, false)
    }
}
