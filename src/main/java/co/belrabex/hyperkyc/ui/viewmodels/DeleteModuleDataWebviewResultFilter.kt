/*
 * Predicate over webview results that is true only when a result's tag exactly equals the module
 * id passed in.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataWebviewResultFilter(private val moduleId: String) : (HyperKycData.WebviewResult) -> Boolean {
    override fun invoke(it: HyperKycData.WebviewResult): Boolean {
        return it.tag == moduleId
    }

}
