/*
 * A callback that takes an auxiliary screen and skip-button data, ignores both and does nothing.
 */
package app.navigation

import com.renvobex.juleo.models.dataModels.screens.AuxiliaryScreenModel

object IgnoreScreenCallback : ((AuxiliaryScreenModel, Map<Int, String?>) -> Unit) {
    override operator fun invoke(auxiliaryScreen: AuxiliaryScreenModel, buttonSkipData: Map<Int, String?>) = Unit
}
