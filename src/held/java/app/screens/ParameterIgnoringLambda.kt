package app.screens

import com.renvobex.juleo.models.dataModels.action.ActionDataModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel

/**
 * Matches the bottom-sheet callback shape but does nothing; useful where a callback is required
 * and no reaction is wanted.
 */
class ParameterIgnoringLambda : (BottomSheetScreenModel, Map<String, ActionDataModel>?, Boolean) -> Unit {
    override fun invoke(p1: BottomSheetScreenModel, p2: Map<String, ActionDataModel>?, p3: Boolean) { }
}
