/*
 * Sets a picker's current value and reports the updated component, with the new value, to
 * onChange.
 */
package app.ui.actions

import com.renvobex.juleo.models.dataModels.components.PickerModel
import com.renvobex.juleo.models.dataModels.snippets.ComponentModel

/**
 * Handler for picker value changes
 */
class PickerValueChangeHandler(
    private val pickerModel: PickerModel,
    private val componentModel: ComponentModel,
    private val onChange: ((ComponentModel, String) -> Unit)?
) : (String) -> Unit {
    override fun invoke(newValue: String) {
        val updatedPickerModel = pickerModel.copy(currentVal = newValue)
        val updatedComponentModel = componentModel.copy(picker = updatedPickerModel)
        // Both objects are copies, so the captured models are left unchanged. A null onChange
        // drops the change.
        onChange?.invoke(updatedComponentModel, newValue)
    }
}
