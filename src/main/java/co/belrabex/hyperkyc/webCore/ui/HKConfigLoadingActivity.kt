/*
 * Validates the SDK config, fetches the remote config, and then hands off to either the web core
 * activity or the workflow loading activity, passing the caller's config along. Control runs from
 * onCreate through initViews and validateSdkConfig to loadRemoteConfig, whose collected states
 * either show a retry prompt or call startFlow. The launched activity's result comes back through
 * activityLauncher to onActivityResultReceived, which copies it onto this activity and finishes.
 * The flowStarted flag survives recreation through the saved instance state, and retryAttempts
 * controls when the cancel button appears.
 */
package co.belrabex.hyperkyc.webCore.ui

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.core.hv.models.HSRemoteConfig
import co.belrabex.hyperkyc.core.hv.uiConfigUtil
import co.belrabex.hyperkyc.data.network.NetworkRepo
import co.belrabex.hyperkyc.databinding.HkActivityWorkflowLoadingBinding
import co.belrabex.hyperkyc.ui.BaseActivity
import co.belrabex.hyperkyc.ui.WorkflowLoadingActivity
import co.belrabex.hyperkyc.ui.models.NetworkUIState
import co.belrabex.hyperkyc.utils.extensions.getIsWebCoreSupported
import co.belrabex.hyperkyc.utils.extensions.logDebug
import co.belrabex.hyperkyc.utils.extensions.nullIfBlank
import co.belrabex.hyperkyc.utils.extensions.withViews
import co.belrabex.hyperkyc.utils.extensions.saveToInternalStorage
import co.belrabex.hyperkyc.utils.extensions.loadBackgroundImage
import co.belrabex.hyperkyc.utils.extensions.setLoadingAnim
import co.belrabex.hyperkyc.utils.extensions.updateColor
import co.belrabex.hyperlogger.HyperLogger
import co.belrabex.hyperlogger.data.models.HyperLoggerConfig
import co.belrabex.hypersnapsdk.HyperSnapSDK

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.launch

internal class HKConfigLoadingActivity : BaseActivity() {

    /**
     * The binding is inflated on first access; onCreate passes its root to setContentView before
     * initViews touches any of its views.
     */
    private val binding by lazy { HkActivityWorkflowLoadingBinding.inflate(layoutInflater) }
    /**
     * Registered during construction, because the Activity Result API needs registration before
     * the activity is created; the launched activity's result is routed to
     * onActivityResultReceived.
     */
    private val activityLauncher = registerForActivityResult(StartActivityForResult(), ::onActivityResultReceived)
    /**
     * Counts taps on the retry button; showRetry reveals the cancel button once this reaches 3.
     */
    private var retryAttempts = 0
    /**
     * Set by startFlow and restored in onCreate so a recreated activity does not launch a second
     * flow.
     */
    private var flowStarted = false

    private fun initViews() {
        logDebug("initViews() called")
        // Each tap bumps the counter before refetching, so the third failed retry is the first
        // whose retry prompt also offers cancel.
        binding.btnRetry.setOnClickListener {
            retryAttempts++
            lifecycleScope.launch { loadRemoteConfig() }
        }

        uiConfigUtil.customisePrimaryButton(binding.btnRetry)
        uiConfigUtil.customiseSecondaryButton(binding.btnCancel)
        binding.btnRetry.icon = null

        // A null or empty image path clears the background instead of loading anything; see
        // loadBackground.
        val backgroundImage =
            HyperSnapSDK.getInstance().hyperSnapSDKConfig?.uiConfig?.backgroundImage
        loadBackground(backgroundImage)

        val lavLoader = binding.lavWorkflowLoader
        lavLoader.setLoadingAnim()

        val primaryColor =
            HyperSnapSDK.getInstance().hyperSnapSDKConfig.uiConfig?.colors?.animationPrimaryColor
                ?.nullIfBlank()
        if (primaryColor != null) lavLoader.updateColor(primaryColor)
    }

    private fun loadRemoteConfig() {
        logDebug("loadWorkflowConfig() called")
        lifecycleScope.launch {
            // Each emitted state updates the views; only Success, Failed or null starts the flow,
            // while NetworkFailure waits for the user to retry or cancel.
            mainVM.fetchRemoteConfig(hyperKycConfig).collect { state ->
                when (state) {
                    is NetworkUIState.Loading -> {
                        // Loading hides both the retry prompt and the cancel button, so a cancel
                        // button shown after earlier retries disappears while a new fetch runs.
                        showRetry(false)
                        with(binding) {
                            lavWorkflowLoader.isVisible = true
                            btnCancel.isGone = true
                        }
                    }

                    is NetworkUIState.Success -> {
                        showRetry(false)
                        startFlow(state.data)
                    }

                    // A failed fetch is not treated as an error: the flow starts with a default
                    // HSRemoteConfig, so web core is used only if that default config enables it.
                    null, is NetworkUIState.Failed -> {
                        showRetry(false)
                        startFlow()
                        // Gracefully proceed to WorkflowLoadingActivity if config service fails
                    }

                    is NetworkUIState.NetworkFailure -> {
                        binding.lavWorkflowLoader.isGone = true
                        // Error code 111 and the message are captured here by the cancel listener
                        // that showRetry installs.
                        showRetry(
                            show = true,
                            errorCode = 111,
                            retryError = getString(R.string.hk_api_error_message)
                        )
                    }
                }
            }
        }
    }

    private fun showRetry(
        show: Boolean,
        @StringRes retryTitleRes: Int? = null,
        errorCode: Int? = null,
        retryError: String? = null,
    ) = with(binding) {
        this@HKConfigLoadingActivity.logDebug("showRetry() called with: show = $show, retryTitleRes = $retryTitleRes, retryError = $retryError")
        // The listener is rebound on every call, so cancel reports the error code and message from
        // the most recent call; calls without them report nulls.
        btnCancel.setOnClickListener { onRetryClicked(errorCode, retryError) }
        retryTitleRes?.let { tvRetryTitle.setText(it) }
        // When both a title resource and an error string are given, the string wins because it is
        // set second.
        retryError?.let { tvRetryTitle.text = retryError }
        withViews(tvRetryTitle, btnRetry) { isVisible = show }
        // For example, after three retry taps and a network failure, retryAttempts is 3 and show
        // is true, so cancel appears beside retry.
        if (retryAttempts >= 3 && show) btnCancel.isVisible = true
    }

    private fun onRetryClicked(errorCode: Int?, retryError: String?) {
        lifecycleScope.launch {
            finishWithResult(
                "error",
                null,
                errorCode,
                retryError,
                false,
            )
        }
    }

    /**
     * Without an argument the flow runs on a default HSRemoteConfig, which is the path taken when
     * the fetch fails.
     */
    private fun startFlow(config: HSRemoteConfig = HSRemoteConfig()) {
        flowStarted = true
        logDebug("proceedToWorkflowLoadingActivity() called")
        // The logger is set up under the app id and transaction id joined by an underscore, e.g.
        // "app1_txn9".
        HyperLogger.instance.setup(applicationContext.filesDir, HyperLoggerConfig(
            hyperKycConfig.appId + "_" + hyperKycConfig.transactionId,
        ))
        // Web core is chosen only when the remote config enables it and the device reports
        // support; otherwise WorkflowLoadingActivity is started.
        val isWebCoreEnabled =
            config.getIsWebCoreEnabled() && applicationContext.getIsWebCoreSupported()
        val intent = Intent(
            this,
            if (isWebCoreEnabled) HKWebCoreActivity::class.java else WorkflowLoadingActivity::class.java
        )
        val jsonConfig = mainVM.gson.toJson(hyperKycConfig)
        // The config is serialised to JSON and written to internal storage so that only its file
        // path travels in the intent.
        val path = saveToInternalStorage(
            this,
            "hv/temp/configs/",
            "hyperKycConfig_cacheFilePath",
            jsonConfig
        )

        // A null path means the file was not written, so the config object itself is placed in the
        // extras instead.
        if (path != null) {
            intent.putExtra("hyperKycConfig_cacheFilePath", path)
        } else {
            // Fallback to putExtra if file saving fails
            intent.putExtra("hyperKycConfig", hyperKycConfig)
        }
        // Only the web core target receives the request action and the remote config.
        if (isWebCoreEnabled) {
            intent.action = "co.belrabex.hyperkyc.REQUEST"
            intent.putExtra("remoteConfig", config)
        }
        activityLauncher.launch(intent)
        // Passing 0 for both animations suppresses the transition, so the hand-off to the next
        // screen is not animated.
        overridePendingTransition(0, 0)
    }

    /**
     * Returns true when the config passes every check; on the first failed check finishWithError
     * has already finished the activity with code 101, and false is returned. Checks run in order,
     * so a blank appId together with a blank workflowId reports only the appId error.
     */
    private fun validateSdkConfig(): Boolean {
        logDebug("validateSdkConfig() called")
        hyperKycConfig.logDebug("validateSdkConfig() appId: ${hyperKycConfig.appId}")

        return when {
            hyperKycConfig.isAppIdAppKeyInit -> {
                when {
                    hyperKycConfig.appId.isNullOrBlank() || hyperKycConfig.appKey.isNullOrBlank() -> {
                        finishWithError("appId or appKey cannot be empty")
                    }

                    hyperKycConfig.workflowId.isBlank() -> {
                        finishWithError("workflowId cannot be empty")
                    }

                    hyperKycConfig.transactionId.isBlank() -> {
                        finishWithError("transactionId cannot be empty")
                    }

                    // The language code counts as valid whenever the lookup completes without
                    // throwing; any exception, including from the non-null assertion, turns into
                    // the error result.
                    hyperKycConfig.defaultLangCode != null -> {
                        val isSupportedLocale = runCatching {
                            Locale.forLanguageTag(hyperKycConfig.defaultLangCode.nullIfBlank()!!)
                        }.isSuccess

                        if (!isSupportedLocale) {
                            finishWithError("defaultLangCode: '${hyperKycConfig.defaultLangCode}' is not a valid/supported language code")
                        } else {
                            true
                        }
                    }

                    else -> true
                }
            }

            else -> {
                when {
                    // This branch covers configs built from an access token rather than an appId
                    // and appKey.
                    hyperKycConfig.accessToken.isNullOrBlank() -> {
                        finishWithError("accessToken cannot be empty")
                    }

                    // In access-token mode a blank appId is reported as an invalid token, not as a
                    // missing appId.
                    hyperKycConfig.appId.isNullOrBlank() -> {
                        finishWithError("invalid accessToken")
                    }

                    else -> true
                }
            }
        }
    }

    /**
     * Always returns false so callers inside validateSdkConfig can use it directly as the failed
     * check's value.
     */
    private fun finishWithError(errorMsg: String): Boolean {
        logDebug("finishWithError() called with: errorMsg = $errorMsg")
        finishWithResult(
            "error",
            null,
            101,
            errorMsg,
            false,
        )
        return false
    }

    /**
     * Picasso keeps only a weak reference to a Target, so this field holds it strongly until a
     * callback arrives.
     */
    private lateinit var target: Target

    internal fun loadBackground(path: String? = null) {
        target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                logDebug("Background image loaded")
                binding.workflowLoadingContent.background = BitmapDrawable(resources, bitmap)
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                logDebug("Background image load failed")
                binding.workflowLoadingContent.background = null
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                logDebug("Background image loading")
            }
        }

        if (path.isNullOrEmpty()) {
            binding.workflowLoadingContent.background = null
        } else binding.workflowLoadingContent.loadBackgroundImage(path, target)
    }

    /**
     * Prefetched data and raw config JSON are cleared before the child's result code and data are
     * copied onto this activity and it finishes.
     */
    private fun onActivityResultReceived(result: ActivityResult) {
        NetworkRepo.resetPrefetchDataAndRawConfigJSONs()
        super.setResult(result.resultCode, result.data)
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        logDebug("onConfigurationChanged: newConfig = $newConfig")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        logDebug("onCreate() called with: savedInstanceState = $savedInstanceState")
        initViews()
        // A fresh journey id is generated on every onCreate, including after recreation.
        mainVM.journeyId = UUID.randomUUID().toString()
        // Validation runs before the remote fetch. A failed check has already finished the
        // activity with an error result, so no fetch starts. Once the flow has started the fetch
        // is skipped, so a recreated activity does not start a second flow.
        flowStarted = savedInstanceState?.getBoolean("flowStarted") == true
        if (validateSdkConfig() && !flowStarted) loadRemoteConfig()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the flag lets onCreate skip the fetch when the activity is rebuilt after the flow
        // has started.
        outState.putBoolean("flowStarted", flowStarted)
    }

    override fun onBackPressed() {
        logDebug("onBackPressed() called")
        // super is not called; the activity finishes with the user_cancelled result and code 103
        // instead.
        finishWithResult("user_cancelled", null, 103, null, false)
    }
}
