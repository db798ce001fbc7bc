package co.belrabex.hyperkyc.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.data.models.result.HyperKycResult
import co.belrabex.hyperkyc.ui.viewmodels.MainVM
import co.belrabex.hyperkyc.utils.extensions.logDebug
import java.io.File

/**
 * Base of the SDK's activities: the config the flow was started with, the activity's MainVM and
 * finishing with a result for the host.
 */
abstract class BaseActivity : AppCompatActivity() {

    val mainVM: MainVM by viewModels()

    /**
     * The config from the start intent: the file named by "hyperKycConfig_cacheFilePath" when
     * present, else the "hyperKycConfig" extra.
     */
    val hyperKycConfig: HyperKycConfig by lazy {
        intent.getStringExtra("hyperKycConfig_cacheFilePath")?.let { path ->
            mainVM.gson.fromJson(File(path).readText(), HyperKycConfig::class.java)
        } ?: @Suppress("DEPRECATION") (intent.getSerializableExtra(HyperKyc.EXTRA_CONFIG) as HyperKycConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("hyperKycConfig_cacheFilePath") || intent.hasExtra(HyperKyc.EXTRA_CONFIG)) {
            mainVM.hyperKycConfig = hyperKycConfig
        }
    }

    /**
     * Finishes with a [HyperKycResult] for the config's transaction: RESULT_OK when the workflow
     * ran to its end, RESULT_CANCELED for an error or a cancel.
     */
    fun finishWithResult(
        status: String,
        details: Map<String, Any?>?,
        errorCode: Int?,
        errorMessage: String?,
        isWorkflowComplete: Boolean,
    ) {
        logDebug("finishWithResult() called with: status = $status, errorCode = $errorCode, errorMessage = $errorMessage")
        val transactionId = runCatching { hyperKycConfig.transactionId }.getOrNull()
        val result = HyperKycResult(status, details?.let(::LinkedHashMap), transactionId, errorCode, errorMessage)
        setResult(
            if (isWorkflowComplete) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            Intent().putExtra(HyperKyc.EXTRA_RESULT, result)
        )
        finish()
    }
}
