/*
 * Predicate over VideoStatementV2Result values that accepts a result only when its tag is equal to
 * the stored module id, compared as exact strings.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataVideoStatementV2ResultFilter(private val moduleId: String) :
    (HyperKycData.VideoStatementV2Result) -> Boolean {
    override fun invoke(it: HyperKycData.VideoStatementV2Result): Boolean {
        return it.tag == moduleId
    }
}
