package co.belrabex.hyperkyc.data.models.result

import java.io.Serializable

/**
 * What a KYC flow gives back: its status ("auto_approved", "auto_declined", "needs_review",
 * "error", "user_cancelled"), the collected details and the transaction it ran for.
 */
data class HyperKycResult(
    val status: String? = null,
    val details: Map<String, Any?>? = null,
    val transactionId: String? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null,
) : Serializable
