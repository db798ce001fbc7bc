package co.belrabex.hyperkyc.data.models

/**
 * A video statement module's config: the statements by id and the id of the first one.
 */
data class VideoStatementConfig(
    val start: String,
    val statements: Map<String, WorkflowModule.Properties.Statement>? = null,
)
