/*
 * A callback for a bottom sheet model, an optional action data map and a Boolean that discards all
 * three arguments and does nothing.
 */
package app.screens

import com.renvobex.juleo.models.dataModels.action.ActionData
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel

class ParameterIgnoringLambda : (BottomSheetScreenModel, Map<String, ActionData>?, Boolean) -> Unit {
    override fun invoke(p1: BottomSheetScreenModel, p2: Map<String, ActionData>?, p3: Boolean) { }
}
