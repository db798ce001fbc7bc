/*
 * Predicate over API results that is true only when a result's tag exactly equals the module id
 * passed in.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataApiResultFilter(private val moduleId: String) : (HyperKycData.APIResult) -> Boolean {
    override fun invoke(it: HyperKycData.APIResult): Boolean {
        return it.tag == moduleId
    }

}
