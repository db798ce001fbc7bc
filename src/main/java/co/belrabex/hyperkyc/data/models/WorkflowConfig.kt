package co.belrabex.hyperkyc.data.models

/**
 * A workflow as the server serves it: its id and the modules run in order.
 */
data class WorkflowConfig(
    val id: String? = null,
    val version: Int? = null,
    val modules: List<Map<String, Any?>>? = null,
)
