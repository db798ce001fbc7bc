/*
 * Predicate over NFC results that is true only when a result's tag exactly equals the stored
 * module id string.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataNfcResultFilter(private val moduleId: String) :
    (HyperKycData.NFCResult) -> Boolean {
    override fun invoke(it: HyperKycData.NFCResult): Boolean {
        return it.tag == moduleId
    }

}
