package co.belrabex.hyperkyc.ui.models

/**
 * Ends the workflow: the activity finishes with a result made of these values. A workflow that ran
 * all its modules is complete; an error or a cancel is not.
 */
data class FinishWithResultEvent(
    val status: String,
    val details: Map<String, Any?>? = null,
    val errorCode: Int? = null,
    val errorMessage: String? = null,
    val isWorkflowComplete: Boolean = false,
)
