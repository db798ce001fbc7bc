package co.belrabex.hyperkyc.utils

import co.belrabex.hyperkyc.data.models.WorkflowConfig

/**
 * Drives the web form of a workflow; the configs it renders from are kept in [jsonConfigStore].
 */
class FormWebViewDriver {

    /** The raw configs the web form reads. */
    class JsonConfigStore {
        var workflowConfig: WorkflowConfig? = null
    }

    companion object {
        val jsonConfigStore = JsonConfigStore()
    }
}
