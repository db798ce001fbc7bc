/*
 * Screen handler that ignores its model and map and does nothing.
 */
package app.bottomsheet

import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel

object NoOpScreenHandler : (AuxiliaryScreenModel, Map<*, *>) -> Unit {
    override fun invoke(model: AuxiliaryScreenModel, vm: Map<*, *>) { }
}
