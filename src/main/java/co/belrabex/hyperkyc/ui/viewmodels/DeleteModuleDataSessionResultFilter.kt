/*
 * Predicate over session results that matches a result only when its tag equals the module id, so
 * differently cased ids never match.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import co.belrabex.hyperkyc.data.models.result.HyperKycData

internal class DeleteModuleDataSessionResultFilter(private val moduleId: String) :
    (HyperKycData.SessionResult) -> Boolean {
    override fun invoke(it: HyperKycData.SessionResult): Boolean {
        return it.tag == moduleId
    }

}
