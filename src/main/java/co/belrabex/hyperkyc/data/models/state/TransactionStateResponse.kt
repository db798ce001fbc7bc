package co.belrabex.hyperkyc.data.models.state

/**
 * The saved state of a transaction: where the workflow stopped and the data collected so far.
 */
data class TransactionStateResponse(
    val transactionId: String? = null,
    val currentModuleId: String? = null,
    val data: Map<String, Any?>? = null,
)
