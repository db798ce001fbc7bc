package co.belrabex.hyperkyc.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.network.prefetchTasks
import co.belrabex.hyperkyc.databinding.HkActivityWorkflowLoadingBinding
import co.belrabex.hyperkyc.ui.models.NetworkUIState
import co.belrabex.hyperkyc.utils.extensions.logDebug
import co.belrabex.hyperkyc.utils.extensions.setLoadingAnim
import co.belrabex.hyperkyc.utils.extensions.withViews
import kotlinx.coroutines.launch

/**
 * Loads what the workflow needs (its config first, with the texts, UI config and countries beside
 * it), then runs it in HKMainActivity and passes its result on. A workflow that cannot be loaded
 * offers a retry, and a cancel that ends the flow with an error.
 */
internal class WorkflowLoadingActivity : BaseActivity() {

    private val binding by lazy { HkActivityWorkflowLoadingBinding.inflate(layoutInflater) }
    private val activityLauncher = registerForActivityResult(StartActivityForResult(), ::onActivityResultReceived)
    private var workflowStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.lavWorkflowLoader.setLoadingAnim()
        binding.btnRetry.setOnClickListener { loadWorkflow() }
        binding.btnCancel.setOnClickListener {
            finishWithResult("error", null, 111, binding.tvRetryTitle.text.toString(), false)
        }
        workflowStarted = savedInstanceState?.getBoolean("workflowStarted") == true
        if (!workflowStarted) loadWorkflow()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("workflowStarted", workflowStarted)
    }

    private fun loadWorkflow() {
        logDebug("loadWorkflow() called")
        lifecycleScope.launch {
            prefetchTasks(true, this@WorkflowLoadingActivity, hyperKycConfig.appId ?: "", hyperKycConfig.workflowId,
                hyperKycConfig.defaultLangCode ?: "en", false)
            mainVM.fetchWorkflowConfig(hyperKycConfig).collect { state ->
                binding.lavWorkflowLoader.isVisible = state is NetworkUIState.Loading
                withViews(binding.tvRetryTitle, binding.btnRetry, binding.btnCancel) {
                    isVisible = state !is NetworkUIState.Loading && state !is NetworkUIState.Success
                }
                when (state) {
                    is NetworkUIState.Success -> startWorkflow()
                    is NetworkUIState.Loading -> {}
                    else -> binding.tvRetryTitle.setText(R.string.hk_api_error_message)
                }
            }
        }
    }

    private fun startWorkflow() {
        workflowStarted = true
        activityLauncher.launch(Intent(this, HKMainActivity::class.java).putExtras(intent))
        overridePendingTransition(0, 0)
    }

    /** The workflow's result is this activity's result. */
    private fun onActivityResultReceived(result: ActivityResult) {
        setResult(result.resultCode, result.data)
        finish()
    }
}
