package co.belrabex.hyperkyc.data.models

import java.io.Serializable

/**
 * What a KYC flow is started with: either appId and appKey, or an access token, and the workflow
 * and transaction to run.
 */
data class HyperKycConfig(
    val appId: String? = null,
    val appKey: String? = null,
    val accessToken: String? = null,
    val workflowId: String,
    val transactionId: String,
    val defaultLangCode: String? = null,
) : Serializable {

    constructor(appId: String, appKey: String, workflowId: String, transactionId: String) :
        this(appId, appKey, null, workflowId, transactionId)

    val isAppIdAppKeyInit: Boolean get() = accessToken == null
}
