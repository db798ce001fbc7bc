package co.belrabex.hyperkyc

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.data.models.result.HyperKycResult

/**
 * Entry point of the KYC SDK: a host starts a flow with [Contract] and gets a [HyperKycResult]
 * back.
 */
object HyperKyc {

    /** Extra holding the config the flow runs with. */
    const val EXTRA_CONFIG = "hyperKycConfig"

    /** Extra holding the flow's result on the result intent. */
    const val EXTRA_RESULT = "hyperKycResult"

    /** The activity that validates the config and starts the workflow. */
    private const val START_ACTIVITY = "co.belrabex.hyperkyc.webCore.ui.HKConfigLoadingActivity"

    /**
     * Starts a KYC flow for a config. A flow that ends without a result (back pressed, activity
     * killed) is reported as "user_cancelled".
     */
    class Contract : ActivityResultContract<HyperKycConfig, HyperKycResult>() {

        override fun createIntent(context: Context, input: HyperKycConfig): Intent =
            Intent().setClassName(context, START_ACTIVITY).putExtra(EXTRA_CONFIG, input)

        override fun parseResult(resultCode: Int, intent: Intent?): HyperKycResult =
            @Suppress("DEPRECATION")
            (intent?.getSerializableExtra(EXTRA_RESULT) as? HyperKycResult)
                ?: HyperKycResult(
                    status = if (resultCode == Activity.RESULT_CANCELED) "user_cancelled" else "error",
                    errorCode = 103,
                    errorMessage = "workflow ended without a result",
                )
    }
}
