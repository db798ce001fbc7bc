/*
 * Predicate over document results that is true only when a result's tag is exactly equal to the
 * given module id.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataDocResultFilter(private val moduleId: String) :
    (HyperKycData.DocResult) -> Boolean {
    override fun invoke(it: HyperKycData.DocResult): Boolean {
        return it.tag == moduleId
    }

}
