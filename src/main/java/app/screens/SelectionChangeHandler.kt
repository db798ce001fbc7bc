/*
 * Applies a selection change to a bottom-sheet view model: it may swap the body's layout, stores
 * the selection under its key and refreshes button state, then forwards the input values, in that
 * fixed order.
 */
package app.screens

import app.navigation.BottomSheetViewModel
import com.renvobex.juleo.models.dataModels.layouts.LayoutModel
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel
import com.renvobex.juleo.ui.util.SelectionStateManager

private class SelectionChangeHandler(
    private val sVM: BottomSheetViewModel,
    private val currentLayout: LayoutModel?,
    private val screenModel: BottomSheetScreenModel
) :
    (
    SelectionStateManager,
    LayoutModel?,
    Map<String, Any?>?,
    String?,
    Boolean?
) -> Unit {
    override fun invoke(
        selection: SelectionStateManager,
        layout: LayoutModel?,
        map: Map<String, Any?>?,
        req: String?,
        shouldPatch: Boolean?
    ) {
        // Swap the body's layout only when it changed and there is no auto-complete config
        if (currentLayout != layout) {
            // currentLayout is fixed at construction, so every call whose layout differs from it
            // updates the body again; a null body skips the update.
            if (screenModel.autoCompleteConfig == null) screenModel.body?.copy(layout = layout)?.let(sVM::updateBody)
        }
        // Adding the pair replaces any earlier selection stored under the same key.
        if (req != null) { sVM.selectionStates.value = sVM.selectionStates.value + (req to selection); sVM.updateButtonState() }
        if (map != null) sVM.onInputChanged(map)
    }
}
