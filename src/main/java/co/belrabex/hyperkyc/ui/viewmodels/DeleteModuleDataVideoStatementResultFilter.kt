/*
 * Predicate over VideoStatementResult values that is true only when a result's tag exactly equals
 * the module id given at construction.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataVideoStatementResultFilter(private val moduleId: String) : (HyperKycData.VideoStatementResult) -> Boolean {
    override fun invoke(it: HyperKycData.VideoStatementResult): Boolean {
        return it.tag == moduleId
    }

}
