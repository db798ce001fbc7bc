package co.belrabex.hyperkyc.ui.models

import co.belrabex.hyperkyc.data.models.VideoStatementConfig
import co.belrabex.hyperkyc.data.models.WorkflowModule

/**
 * What the workflow screen shows: nothing yet, or the module being run.
 */
sealed class WorkflowUIState {
    object Loading : WorkflowUIState()

    /** A form module, shown by FormFragment. */
    data class Form(val module: WorkflowModule) : WorkflowUIState()

    /** A video statement module, read out to the front camera. */
    data class VideoStatement(val vsConfig: VideoStatementConfig) : WorkflowUIState()
}
