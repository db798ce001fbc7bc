/*
 * Predicate over barcode results that matches a result only when its tag equals, case for case,
 * the stored module id.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataBarcodeResultFilter(private val moduleId: String) :
    (HyperKycData.BarcodeResult) -> Boolean {
    override fun invoke(it: HyperKycData.BarcodeResult): Boolean {
        return it.tag == moduleId
    }

}
