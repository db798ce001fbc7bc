/*
 * Predicate over form results that accepts a result only when its tag equals the module id given
 * at construction.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataFormResultFilter(private val moduleId: String) :
    (HyperKycData.FormResult) -> Boolean {
    override fun invoke(it: HyperKycData.FormResult): Boolean {
        return it.tag == moduleId
    }

}
